/*
 * Carries @JsonSerialize through JacksonAnnotationsInside, so members marked with it are written
 * by SensitiveInfoSerializer, whose createContextual reads these three values.
 */
package cn.com.obrenor.common.serializer.annotation;

import cn.com.obrenor.common.serializer.SensitiveInfoSerializer;
import cn.com.obrenor.common.serializer.enums.SensitiveType;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 机要信息序列化注解
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = SensitiveInfoSerializer.class)
public @interface SensitiveInfo {

    SensitiveType value();

    boolean encryption() default false;

    /**
     * A blank key makes the default encryptor use SensitiveEncryptorHolder.DEFAULT_SECRET_KEY.
     */
    String secretKey() default "";

}
