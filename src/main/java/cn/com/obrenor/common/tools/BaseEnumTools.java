/*
 * Finds a constant of a BaseEnum enum by comparing each constant's code or name in declaration
 * order. It returns the first match, or null when nothing matches.
 */
package cn.com.obrenor.common.tools;

import cn.com.obrenor.common.enums.BaseEnum;

import java.util.Objects;

/**
 * 枚举工具类（BaseEnum）
 */
public class BaseEnumTools {

    /**
     * 根据 code 获取枚举值，未匹配时返回 null
     */
    public static <E extends BaseEnum> E getByCode(Class<E> enumClass, int code) {
        // getEnumConstants is null when the class is not an enum, so a non-enum class also yields
        // null instead of an exception.
        if (enumClass == null || enumClass.getEnumConstants() == null) {
            return null;
        }
        for (E e : enumClass.getEnumConstants()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return null;
    }

    /**
     * 根据 name 获取枚举值，未匹配时返回 null
     */
    public static <E extends BaseEnum> E getByName(Class<E> enumClass, String name) {
        if (enumClass == null || enumClass.getEnumConstants() == null) {
            return null;
        }
        for (E e : enumClass.getEnumConstants()) {
            // Objects.equals lets a null name match a constant whose getName is null.
            if (Objects.equals(e.getName(), name)) {
                return e;
            }
        }
        return null;
    }

}
