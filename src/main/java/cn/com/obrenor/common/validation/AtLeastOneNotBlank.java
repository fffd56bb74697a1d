/*
 * A class-level Bean Validation constraint that passes when at least one of the named properties
 * holds a value. The validator copies fieldNames once in initialize. For each object, it then
 * reads each property through BeanTools.getPropertyValue in the listed order and stops at the
 * first usable value.
 */
package cn.com.obrenor.common.validation;

import cn.com.obrenor.common.tools.BeanTools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.apache.commons.lang3.StringUtils;

/**
 * 对象中的属性至少有一个不为空
 */
@Target(ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Constraint(validatedBy = AtLeastOneNotBlank.Validator.class)
public @interface AtLeastOneNotBlank {

    /**
     * 错误提示信息
     */
    String message() default "{cn.com.obrenor.common.validation.AtLeastOneNotBlank.message}";

    Class<?>[] groups() default {};

    /**
     * 声明参与校验的字段名
     */
    String[] fieldNames() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<AtLeastOneNotBlank, Object> {

        private String[] fieldNames;

        @Override
        public void initialize(AtLeastOneNotBlank atLeastOneNotEmpty) {
            fieldNames = atLeastOneNotEmpty.fieldNames();
        }

        @Override
        public boolean isValid(Object obj, ConstraintValidatorContext constraintValidatorContext) {
            // A null object is reported valid, which leaves its nullness to other constraints.
            if (obj == null) {
                return Boolean.TRUE;
            }
            for (String fieldName : fieldNames) {
                Object fieldValue = BeanTools.getPropertyValue(obj, fieldName);
                // Null values and blank strings such as "  " are skipped. Any non-null value that
                // is not a String counts, even Integer 0. With an empty fieldNames the loop never
                // runs and the result is false.
                if (fieldValue == null || (fieldValue instanceof String && StringUtils.isBlank((String) fieldValue))) {
                    continue;
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }

    }

}
