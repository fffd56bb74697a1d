package cn.com.obrenor.common.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.obrenor.common.enums.LoginUserType;
import cn.com.obrenor.common.validation.BaseEnumValues.BaseEnumValueType;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import lombok.Data;

import org.junit.jupiter.api.Test;

/**
 * 校验注解（Hibernate Validator 作为 Bean Validation 实现）
 */
class ValidationTest {

    static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    @Data
    @AtLeastOneNotBlank(fieldNames = {"a", "b"})
    @OnlyOneIsNotBlank(fieldNames = {"a", "c"})
    public static class Form {
        private String a;
        private String b;
        private Object c;
        @BaseEnumValues(enumClass = LoginUserType.class)
        private Integer typeCode;
        @BaseEnumValues(enumClass = LoginUserType.class, valueType = BaseEnumValueType.NAME)
        private String typeName;
        @BaseEnumValues(enumClass = LoginUserType.class, valueType = BaseEnumValueType.SHOW_NAME)
        private String typeShowName;
        @IntegerValues(items = {1, 2})
        private Integer level;
        @StringValues(items = {"on", "off"})
        private String state;
        @Phone
        private Object phone;
    }

    static Set<String> failures(Form form) {
        return VALIDATOR.validate(form).stream().map(v -> v.getPropertyPath() + " " + v.getMessage())
                .collect(Collectors.toSet());
    }

    @Test
    void nullFieldsPassAndEachAnnotationRejectsOtherValuesWithItsMessage() {
        Form form = new Form();
        form.setA("x");
        assertEquals(0, failures(form).size(), failures(form).toString());

        form.setTypeCode(9);
        form.setTypeName("NOBODY");
        form.setTypeShowName("APP");
        form.setLevel(3);
        form.setState("ON");
        form.setPhone("12912345678");
        Set<String> failures = failures(form);
        assertTrue(failures.contains("typeCode 不是有效的枚举值"), failures.toString());
        assertTrue(failures.contains("typeName 不是有效的枚举值"), failures.toString());
        assertTrue(failures.contains("typeShowName 不是有效的枚举值"), failures.toString());
        assertTrue(failures.contains("level 不是允许的数值"), failures.toString());
        assertTrue(failures.contains("state 不是允许的字符串"), failures.toString());
        assertTrue(failures.contains("phone 手机号格式不正确"), failures.toString());
        assertEquals(6, failures.size());

        form.setTypeCode(1);
        form.setTypeName("APP");
        form.setTypeShowName(LoginUserType.APP.getName());
        form.setLevel(2);
        form.setState("off");
        form.setPhone(13912345678L);
        assertEquals(0, failures(form).size(), failures(form).toString());
        form.setPhone("");
        assertEquals(0, failures(form).size());
    }

    @Test
    void atLeastOneAndOnlyOneCountBlankAsEmpty() {
        Form form = new Form();
        form.setA(" ");
        form.setB("");
        Set<ConstraintViolation<Form>> violations = VALIDATOR.validate(form);
        Set<String> messages = violations.stream().map(ConstraintViolation::getMessage).collect(Collectors.toSet());
        assertTrue(messages.contains("至少有一个字段不能为空"), messages.toString());
        assertTrue(messages.contains("有且只能有一个字段不为空"), messages.toString());

        form.setB("y");
        form.setC(0);
        assertEquals(0, VALIDATOR.validate(form).size());
        form.setA("x");
        assertEquals(1, VALIDATOR.validate(form).size());
    }
}
