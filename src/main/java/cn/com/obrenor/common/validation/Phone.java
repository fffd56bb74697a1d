/*
 * A field-level constraint that accepts null, an empty string, or a value whose string form is
 * exactly 11 digits, starting with 1 and with a second digit from 3 to 9.
 */
package cn.com.obrenor.common.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.regex.Pattern;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 手机号校验
 */
@Target(ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
@Constraint(validatedBy = Phone.Validator.class)
public @interface Phone {

    String message() default "{cn.com.obrenor.common.validation.Phone.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<Phone, Object> {

        /**
         * matches() anchors the pattern to the whole string, so "13812345678" passes, while
         * "+8613812345678" or a 12-digit number fails.
         */
        private Pattern regexp = Pattern.compile("1[3456789]\\d{9}");

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
            if (value == null) {
                return Boolean.TRUE;
            }
            // String.valueOf lets fields that are not Strings be checked too: a Long 13812345678
            // becomes "13812345678" and passes.
            String v = String.valueOf(value);
            if (v.length() == 0) {
                return Boolean.TRUE;
            }
            if (regexp.matcher(v).matches()) {
                return true;
            }
            return Boolean.FALSE;
        }
    }

}
