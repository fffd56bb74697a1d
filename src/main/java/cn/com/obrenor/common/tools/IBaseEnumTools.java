/*
 * Looks up the constants of an enum class that implements IBaseEnum by a linear scan of
 * getEnumConstants, matching on either the code or the msg of each constant. The lookups are
 * layered: getMsgByCode goes through getByCode, and getCodeByMsg goes through getByMsg. So null
 * stands both for "no match" and for rejected input. list flattens every constant into a Pair, in
 * declaration order.
 */
package cn.com.obrenor.common.tools;

import cn.com.obrenor.common.enums.IBaseEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 枚举工具类
 */
public class IBaseEnumTools {

    /**
     * Lombok generates getters, setters, equals, hashCode and toString for code and msg. It also
     * generates an empty constructor and a two-argument constructor in field order, which list
     * uses.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Pair<T> {

        private static final long serialVersionUID = 1L;

        private T code;

        private String msg;

    }

    /**
     * 获取枚举转列表
     */
    public static <E extends IBaseEnum<C>, C> List<Pair> list(Class<E> baseEnum) {
        List<Pair> list = new ArrayList<>();
        // A class that is not an enum yields an empty list rather than null.
        if (!baseEnum.isEnum()) {
            return list;
        }
        E[] enums = baseEnum.getEnumConstants();
        if (enums == null || enums.length <= 0) {
            return list;
        }
        for (E e : enums) {
            list.add(new Pair(e.getCode(), e.getMsg()));
        }
        return list;
    }

    /**
     * 根据 code 获取枚举值
     */
    public static <E extends IBaseEnum> E getByCode(Class<E> baseEnum, Object code) {
        if (code == null || baseEnum == null || !baseEnum.isEnum()) {
            return null;
        }
        E[] enums = baseEnum.getEnumConstants();
        if (enums == null || enums.length <= 0) {
            return null;
        }
        for (E e : enums) {
            // Objects.equals needs the runtime types to agree as well as the values: a constant
            // with Integer code 1 is not found by a Long 1 argument.
            if (Objects.equals(e.getCode(), code)) {
                return e;
            }
        }
        return null;
    }

    /**
     * 根据 msg 获取枚举值。
     */
    public static <E extends IBaseEnum<C>, C> E getByMsg(Class<E> baseEnum, String msg) {
        // An empty msg returns null without scanning, and the comparison below is exact and
        // case-sensitive.
        if (msg == null || msg.isEmpty() || baseEnum == null || !baseEnum.isEnum()) {
            return null;
        }
        E[] enums = baseEnum.getEnumConstants();
        if (enums == null || enums.length <= 0) {
            return null;
        }
        for (E e : enums) {
            if (e.getMsg().equals(msg)) {
                return e;
            }
        }
        return null;
    }

    /**
     * 根据 code 返回 msg。
     */
    public static <E extends IBaseEnum, C> String getMsgByCode(Class<E> baseEnum, C code) {
        IBaseEnum item = getByCode(baseEnum, code);
        if (item != null) {
            return item.getMsg();
        }
        return null;
    }

    /**
     * 根据 msg 获取 code 值。
     */
    public static <E extends IBaseEnum<C>, C> C getCodeByMsg(Class<E> baseEnum, String msg) {
        IBaseEnum<C> item = getByMsg(baseEnum, msg);
        if (item != null) {
            return item.getCode();
        }
        return null;
    }

}
