/*
 * A field-level constraint that accepts a value only if it equals one of the strings in items.
 * Null is accepted.
 */
package cn.com.obrenor.common.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Objects;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 是否为规定的字符串内容
 */
@Target(ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
@Constraint(validatedBy = StringValues.Validator.class)
public @interface StringValues {

    String message() default "{cn.com.obrenor.common.validation.StringValues.message}";

    Class<?>[] groups() default {};

    /**
     * 字符串类型支持的内容值
     */
    String[] items() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<StringValues, Object> {

        private String[] items;

        @Override
        public void initialize(StringValues stringArrayItemValue) {
            items = stringArrayItemValue.items();
        }

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
            if (value == null) {
                return Boolean.TRUE;
            }
            // Objects.equals falls through to String.equals, so matching is exact and
            // case-sensitive, and only a String value can match: "A" fails when only "a" is
            // listed. With the default empty items, every non-null value fails.
            for (Object item : items) {
                if (Objects.equals(item, value)) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }

    }

}
