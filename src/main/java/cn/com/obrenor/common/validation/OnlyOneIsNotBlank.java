/*
 * A class-level constraint that passes when exactly one of the named properties holds a value.
 * initialize copies fieldNames. isValid reads every listed property through
 * BeanTools.getPropertyValue and counts the non-empty ones, with no early stop.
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
 * 对象中的属性只有一个不为空
 */
@Target(ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Constraint(validatedBy = OnlyOneIsNotBlank.Validator.class)
public @interface OnlyOneIsNotBlank {

    /**
     * 错误提示信息
     */
    String message() default "{cn.com.obrenor.common.validation.OnlyOneIsNotBlank.message}";

    Class<?>[] groups() default {};

    /**
     * 声明参与校验的字段名
     */
    String[] fieldNames() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<OnlyOneIsNotBlank, Object> {

        private String[] fieldNames;

        @Override
        public void initialize(OnlyOneIsNotBlank onlyOneIsNotEmpty) {
            fieldNames = onlyOneIsNotEmpty.fieldNames();
        }

        @Override
        public boolean isValid(Object obj, ConstraintValidatorContext constraintValidatorContext) {
            // A null object is reported valid.
            if (obj == null) {
                return Boolean.TRUE;
            }
            int count = 0;
            for (String fieldName : fieldNames) {
                Object fieldValue = BeanTools.getPropertyValue(obj, fieldName);
                // Null values and blank strings are not counted; any other non-null value is,
                // including values that are not Strings.
                if (fieldValue == null || (fieldValue instanceof String && StringUtils.isBlank((String) fieldValue))) {
                    continue;
                }
                count++;
            }
            // Example: a = "x", b = " ", c = null gives a count of 1 and passes. a = "x", b = "y"
            // gives 2 and fails. An empty fieldNames gives 0 and fails.
            return count == 1;
        }

    }

}
