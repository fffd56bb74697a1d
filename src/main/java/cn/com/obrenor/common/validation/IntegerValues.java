/*
 * A field-level constraint that accepts a value only if it equals one of the ints listed in items.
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
 * 是否为规定的数值
 */
@Target(ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IntegerValues.Validator.class)
public @interface IntegerValues {

    String message() default "{cn.com.obrenor.common.validation.IntegerValues.message}";

    Class<?>[] groups() default {};

    /**
     * 支持的数值
     */
    int[] items() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<IntegerValues, Object> {

        private int[] items;

        @Override
        public void initialize(IntegerValues integerArrayItemValue) {
            items = integerArrayItemValue.items();
        }

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
            if (value == null) {
                return Boolean.TRUE;
            }
            // Each int is boxed to an Integer, so Objects.equals matches only an Integer value: a
            // Long 5 or a String "5" fails even when 5 is listed. With the default empty items,
            // every non-null value fails.
            for (Object item : items) {
                if (Objects.equals(item, value)) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }

    }

}
