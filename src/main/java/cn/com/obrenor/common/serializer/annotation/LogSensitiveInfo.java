/*
 * Field-level runtime marker read by LogSensitiveFilter through reflection; its value picks the
 * masking rule used when fastjson writes the field for logs.
 */
package cn.com.obrenor.common.serializer.annotation;

import cn.com.obrenor.common.serializer.enums.SensitiveType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 序列化json（输出日志）使用字段标记
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LogSensitiveInfo {

    SensitiveType value();

}
