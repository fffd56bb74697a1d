/*
 * Checks each SensitiveInfoTools rule on sample values, then the masking paths built on them.
 * These are BasePojo.toString masking LogSensitiveInfo fields, Jackson serialisation of
 * SensitiveInfo fields with an added encrypted copy, free-text replacement, and a fastjson
 * serializer that shortens long strings with an ellipsis. The nested classes are the beans these
 * paths serialise.
 */
package cn.com.obrenor.common.serializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.obrenor.common.bean.BasePojo;
import cn.com.obrenor.common.serializer.annotation.LogSensitiveInfo;
import cn.com.obrenor.common.serializer.annotation.SensitiveInfo;
import cn.com.obrenor.common.serializer.encryptor.SensitiveEncryptorHolder;
import cn.com.obrenor.common.serializer.enums.SensitiveType;
import cn.com.obrenor.common.tools.SensitiveInfoTools;
import cn.com.obrenor.common.tools.SensitiveTextReplaceTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.Getter;
import lombok.Setter;

import org.junit.jupiter.api.Test;

/**
 * 脱敏规则、fastjson 日志脱敏、Jackson 脱敏与加密、自由文本脱敏、省略号序列化
 */
class MaskingTest {

    @Getter
    @Setter
    public static class Person extends BasePojo {
        /**
         * Only annotated fields are masked by toString; remark stays plain even when it holds the
         * same phone number.
         */
        @LogSensitiveInfo(SensitiveType.MOBILE_PHONE)
        private String phone;
        @LogSensitiveInfo(SensitiveType.CHINESE_NAME)
        private String name;
        private String remark;
    }

    /**
     * Empty subclass used to show that annotations on inherited fields still apply.
     */
    public static class Customer extends Person {
    }

    @Getter
    @Setter
    public static class Account {
        /**
         * encryption true makes Jackson add an encryptedBankCard field next to the masked value.
         */
        @SensitiveInfo(value = SensitiveType.BANK_CARD, encryption = true)
        private String bankCard;
        /**
         * Masked only; no encrypted field is produced for it.
         */
        @SensitiveInfo(SensitiveType.EMAIL)
        private String email;
    }

    @Getter
    @Setter
    public static class Note {
        /**
         * fastjson writes this field through EllipsisSerializer.
         */
        @JSONField(serializeUsing = EllipsisSerializer.class)
        private String text;
    }

    @Test
    void maskingRulesKeepTheirPartsAndLength() {
        assertEquals("张*", SensitiveInfoTools.chineseName("张三"));
        // A single character is masked in full because 1 + 0 >= 1.
        assertEquals("*", SensitiveInfoTools.chineseName("张"));
        // Seven digits: the kept 3 + 4 reach the length, so all seven become '*'.
        assertEquals("*******", SensitiveInfoTools.mobilePhone("1391234"));
        assertEquals("110101********1234", SensitiveInfoTools.idCardNum("110101199001011234"));
        assertEquals("****5678", SensitiveInfoTools.fixedPhone("12345678"));
        assertEquals("139****5678", SensitiveInfoTools.mobilePhone("13912345678"));
        // 11 characters minus 4 gives keep 7, so only the last 4 are masked.
        assertEquals("北京市朝阳区建****", SensitiveInfoTools.address("北京市朝阳区建国路1号", 4));
        // Shorter than sensitiveSize, so keep is 0 and all three characters are masked.
        assertEquals("***", SensitiveInfoTools.address("建国路", 4));
        assertEquals("z*******@example.com", SensitiveInfoTools.email("zhangsan@example.com"));
        assertEquals("no-at-sign", SensitiveInfoTools.email("no-at-sign"));
        // 19 digits: keep 6 and 4, mask the 9 between.
        assertEquals("622848*********0018", SensitiveInfoTools.bankCard("6228480402564890018"));
        // 12 characters: keep 2, mask the other 10.
        assertEquals("10**********", SensitiveInfoTools.cnapsCode("102100099996"));
        // The length is hidden: 11 characters become the first, six stars and the last.
        assertEquals("a******z", SensitiveInfoTools.mixed("abcdefghijz"));
        assertEquals("******", SensitiveInfoTools.password("p"));
        assertEquals("****", SensitiveInfoTools.captchaCode("8a3F"));
        assertNull(SensitiveInfoTools.mobilePhone(null));
        // Null and empty input pass through unchanged.
        assertEquals("", SensitiveInfoTools.idCardNum(""));
    }

    @Test
    void basePojoToStringMasksAnnotatedFieldsOnly() {
        Person person = new Person();
        person.setPhone("13912345678");
        person.setName("张三");
        person.setRemark("13912345678");
        String text = person.toString();
        // The output is the simple class name and a colon, followed by JSON with masked values.
        assertTrue(text.startsWith("Person:"), text);
        assertTrue(text.contains("\"phone\":\"139****5678\""), text);
        assertTrue(text.contains("\"name\":\"张*\""), text);
        assertTrue(text.contains("\"remark\":\"13912345678\""), text);

        // 父类中声明的字段同样脱敏
        Customer customer = new Customer();
        customer.setPhone("13912345678");
        // Fields declared in the parent class are masked the same way when the object is a
        // subclass.
        assertTrue(customer.toString().contains("\"phone\":\"139****5678\""), customer.toString());
    }

    @Test
    void jacksonMasksAndAddsTheEncryptedField() throws Exception {
        Account account = new Account();
        account.setBankCard("6228480402564890018");
        account.setEmail("li@example.com");
        // A plain ObjectMapper is used, so the masking comes from the annotations alone; the
        // result is read back as a tree.
        JsonNode json = new ObjectMapper().readTree(new ObjectMapper().writeValueAsString(account));
        assertEquals("622848*********0018", json.get("bankCard").asText());
        assertEquals("l*@example.com", json.get("email").asText());
        // email has no encryption flag, so no encryptedEmail field appears.
        assertNull(json.get("encryptedEmail"));
        // The holder's encryptor decrypts the added field back to the full card number.
        assertEquals("6228480402564890018",
                SensitiveEncryptorHolder.getEncryptor().decrypt("", json.get("encryptedBankCard").asText()));
    }

    @Test
    void freeTextHasPhoneIdBankCardAndEmailMasked() {
        // Several kinds of value in one string, separated by spaces, are each masked with the same
        // rules as the field maskers.
        String text = SensitiveTextReplaceTools.replaceSensitive(
                "手机 13912345678 ，身份证 11010519491231002X ，卡号 6228480402564890018 ，邮箱 zhangsan@example.com");
        assertTrue(text.contains("139****5678"), text);
        // The ID ending in X keeps 110105 and 002X and masks the 8 characters between.
        assertTrue(text.contains("110105********002X"), text);
        assertTrue(text.contains("622848*********0018"), text);
        assertTrue(text.contains("z*******@example.com"), text);
    }

    @Test
    void ellipsisCutsStringsOver33Characters() {
        Note note = new Note();
        // 34 characters is more than 33, so the first 30 are kept and ... is appended.
        note.setText("0123456789012345678901234567890123");
        assertEquals("{\"text\":\"012345678901234567890123456789...\"}", JSON.toJSONString(note));
        // 33 characters are written unchanged, so 33 is the longest length left intact.
        note.setText("012345678901234567890123456789012");
        assertEquals("{\"text\":\"012345678901234567890123456789012\"}", JSON.toJSONString(note));
    }
}
