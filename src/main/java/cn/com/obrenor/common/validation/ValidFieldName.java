package cn.com.obrenor.common.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取校验字段名字
 */
@Target(ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ValidFieldName {

    /**
     * 是否忽略字段名字的获取
     */
    boolean ignore() default false;

    /**
     * 中文字段名
     */
    String zh_CN() default "";

    /**
     * 英文字段名
     */
    String en_US() default "";

}
