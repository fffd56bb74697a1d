/*
 * A field-level constraint that accepts a value only if it identifies a constant of enumClass.
 * initialize stores the enum class and the value type. isValid then chooses the lookup by value
 * type: CODE looks up the integer code through BaseEnumTools.getByCode, NAME compares the toString
 * of each constant, and SHOW_NAME goes through BaseEnumTools.getByName.
 */
package cn.com.obrenor.common.validation;

import cn.com.obrenor.common.enums.BaseEnum;
import cn.com.obrenor.common.tools.BaseEnumTools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 是否为规定的枚举值
 */
@Target(ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
@Constraint(validatedBy = BaseEnumValues.Validator.class)
public @interface BaseEnumValues {

    String message() default "{cn.com.obrenor.common.validation.BaseEnumValues.message}";

    Class<?>[] groups() default {};

    /**
     * 支持的枚举
     */
    Class<? extends BaseEnum> enumClass();

    /**
     * 校验值类型
     */
    BaseEnumValueType valueType() default BaseEnumValueType.CODE;

    Class<? extends Payload>[] payload() default {};

    /**
     * 校验值类型枚举
     */
    enum BaseEnumValueType {
        /**
         * 标识
         */
        CODE,
        /**
         * 名称
         */
        NAME,
        /**
         * 显示名称
         */
        SHOW_NAME,
    }

    class Validator implements ConstraintValidator<BaseEnumValues, Object> {

        private Class<? extends BaseEnum> enumClass;
        private BaseEnumValueType valueType;

        @Override
        public void initialize(BaseEnumValues enumValue) {
            enumClass = enumValue.enumClass();
            valueType = enumValue.valueType();
        }

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext constraintValidatorContext) {
            // Null values are reported valid, and so is any value when the enum class or the value
            // type is missing.
            if (value == null) {
                return Boolean.TRUE;
            }
            if (enumClass == null || valueType == null) {
                return Boolean.TRUE;
            }
            BaseEnum item = null;
            if (valueType == BaseEnumValueType.CODE) {
                // Under CODE the field must hold an Integer; any other type fails this cast with a
                // ClassCastException instead of returning false.
                item = BaseEnumTools.getByCode(enumClass, ((Integer) value).intValue());
            } else if (valueType == BaseEnumValueType.NAME) {
                for (BaseEnum el : enumClass.getEnumConstants()) {
                    // The toString of an enum returns the declared constant name unless the enum
                    // overrides it. The comparison is exact, so "red" does not match RED.
                    if (el.toString().equals(value)) {
                        item = el;
                        break;
                    }
                }
            } else if (valueType == BaseEnumValueType.SHOW_NAME) {
                // Under SHOW_NAME the value is cast to String before the lookup.
                item = BaseEnumTools.getByName(enumClass, (String) value);
            }
            if (item == null) {
                return false;
            }
            return true;
        }

    }

}
