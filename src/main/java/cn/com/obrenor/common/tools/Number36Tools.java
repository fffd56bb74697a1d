/*
 * Formats a long in the given radix with Long.toString and upper-cases the letters, e.g. 35 in
 * radix 36 gives Z.
 */
package cn.com.obrenor.common.tools;

import java.util.Locale;

/**
 * 36进制数字工具类（0-9A-Z）
 */
public class Number36Tools {

    public static final int MAX_RADIX = 36;

    public static String toString(long i, int radix) {
        return Long.toString(i, radix).toUpperCase(Locale.ROOT);
    }

}
