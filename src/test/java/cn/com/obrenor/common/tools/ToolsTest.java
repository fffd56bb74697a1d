package cn.com.obrenor.common.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.obrenor.common.MainOutput;
import cn.com.obrenor.common.bean.BasePojo;
import cn.com.obrenor.common.enums.IBaseEnum;
import cn.com.obrenor.common.enums.LoginUserType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.junit.jupiter.api.Test;

/**
 * AES、个人信息校验、Bean、枚举与 UUID 工具
 */
class ToolsTest {

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Bean extends BasePojo {
        private String name;
        private Integer age;
        private int count;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Other {
        private String name;
        private Integer age;
    }

    @Getter
    @AllArgsConstructor
    enum Color implements IBaseEnum<Integer> {
        RED(1, "红"), GREEN(2, "绿");
        private final Integer code;
        private final String msg;
    }

    @Test
    void aesRoundTripAndWrongPassword() {
        AesEncryptTool aes = new AesEncryptTool();
        String cipher = aes.encrypt("password", "明文 text");
        assertNotEquals("明文 text", cipher);
        assertEquals("明文 text", aes.decrypt("password", cipher));
        assertThrows(RuntimeException.class, () -> aes.decrypt("other", cipher));
        assertNull(aes.decrypt("password", (String) null));
    }

    @Test
    void personalInfoChecks() {
        assertTrue(PersonalInfoTools.isPhone("13912345678"));
        assertFalse(PersonalInfoTools.isPhone("23912345678"));
        assertTrue(PersonalInfoTools.isBankCardNum("6228480402564890018"));
        assertFalse(PersonalInfoTools.isBankCardNum("6228480402564890019"));
        assertFalse(PersonalInfoTools.isBankCardNum(""));
        assertTrue(PersonalInfoTools.isEmailNum("li.si@example.com.cn"));
        assertFalse(PersonalInfoTools.isEmailNum("li.si@"));
        assertTrue(PersonalInfoTools.isIdCardNum("110101199003070011"));
        // 17 位视为末位 X 被切掉的身份证号
        assertTrue(PersonalInfoTools.isIdCardNum("11010519491231002"));
        assertFalse(PersonalInfoTools.isIdCardNum("11010119900307001"));
    }

    @Test
    void idCardCheckCharacterFollowsGb11643() {
        assertTrue(IdCardNumCheckTools.isIdCardNum("11010519491231002X"));
        assertFalse(IdCardNumCheckTools.isIdCardNum("110105194912310021"));
        assertFalse(IdCardNumCheckTools.isIdCardNum("110101199003070012"));
        assertFalse(IdCardNumCheckTools.isIdCardNum("1101011990030700A1"));
        assertFalse(IdCardNumCheckTools.isIdCardNum("11010119900307001"));
        assertFalse(IdCardNumCheckTools.isIdCardNum(null));
    }

    @Test
    void beanCopyGetSetDestroyAndCreate() {
        Bean source = new Bean("张三", 30, 5);
        Other target = new Other();
        BeanTools.copyProperties(source, target, "age");
        assertEquals("张三", target.getName());
        assertNull(target.getAge());

        assertEquals(30, BeanTools.getPropertyValue(source, "age"));
        BeanTools.setPropertyValue(source, "name", "李四");
        assertEquals("李四", source.getName());
        Map<String, Object> map = new HashMap<>();
        BeanTools.setPropertyValue(map, "k", 1);
        assertEquals(1, BeanTools.getPropertyValue(map, "k"));
        assertNull(BeanTools.getPropertyValue(source, "missing"));

        source.destory();
        assertNull(source.getName());
        assertNull(source.getAge());
        assertEquals(5, source.getCount());

        Other created = BeanTools.createInstance(Other.class, "王五", 1);
        assertEquals("王五", created.getName());
        assertThrows(RuntimeException.class, () -> BeanTools.createInstance(Other.class, 1, 2));
        List<String> fields = BeanTools.getAllFields(Bean.class).stream().map(f -> f.getName()).collect(Collectors.toList());
        assertTrue(fields.containsAll(Arrays.asList("name", "age", "count")));
    }

    @Test
    void enumLookups() {
        assertEquals(2, IBaseEnumTools.list(Color.class).size());
        assertEquals("红", IBaseEnumTools.list(Color.class).get(0).getMsg());
        assertSame(Color.GREEN, IBaseEnumTools.getByCode(Color.class, 2));
        assertNull(IBaseEnumTools.getByCode(Color.class, 2L));
        assertSame(Color.RED, IBaseEnumTools.getByMsg(Color.class, "红"));
        assertEquals("绿", IBaseEnumTools.getMsgByCode(Color.class, 2));
        assertEquals(1, IBaseEnumTools.getCodeByMsg(Color.class, "红"));
        assertNull(IBaseEnumTools.getByMsg(Color.class, ""));

        assertSame(LoginUserType.COMPANY, BaseEnumTools.getByCode(LoginUserType.class, 1));
        assertNull(BaseEnumTools.getByCode(LoginUserType.class, 9));
        assertSame(LoginUserType.APP, BaseEnumTools.getByName(LoginUserType.class, LoginUserType.APP.getName()));
        assertNull(BaseEnumTools.getByName(LoginUserType.class, "APP"));
        assertNull(BaseEnumTools.getByName(null, "x"));
    }

    @Test
    void uuidsHaveTheirFormAndDiffer() throws Exception {
        assertTrue(UUIDTools.uuid().matches("[0-9a-f-]{36}"));
        assertTrue(UUIDTools.shortUuid().matches("[0-9a-zA-Z]{24}"), UUIDTools.shortUuid());
        assertNotEquals(UUIDTools.shortUuid(), UUIDTools.shortUuid());

        // 短大写 UUID 保留全部 128 位：逐段解码后仍是版本 4 的 UUID
        String upper = MainOutput.of(UUIDTools::main).trim();
        assertTrue(upper.matches("[0-9A-Z]{29}"), upper);
        long[] part = new long[5];
        int[] ends = {7, 11, 15, 19, 29};
        for (int i = 0; i < 5; i++) {
            part[i] = Long.parseLong(upper.substring(i == 0 ? 0 : ends[i - 1], ends[i]), 36);
        }
        UUID uuid = new UUID(part[0] << 32 | part[1] << 16 | part[2], part[3] << 48 | part[4]);
        assertEquals(4, uuid.version(), upper);
        assertEquals(2, uuid.variant(), upper);
    }
}
