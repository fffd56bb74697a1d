/*
 * Formats a long in any radix up to 62, using digits, then lowercase letters, then uppercase
 * letters.
 */
package cn.com.obrenor.common.tools;

/**
 * 62进制数字工具类（0-9a-zA-Z）
 */
public class Number62Tools {

    public static final int MAX_RADIX = 62;

    private static final char[] DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public static String toString(long i, int radix) {
        if (i == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        // 以负数计算，避免 Long.MIN_VALUE 取反溢出
        long n = i < 0 ? i : -i;
        while (n != 0) {
            // n is never positive, so n % radix is zero or negative and its negation indexes
            // DIGITS. Digits come out least significant first, e.g. 62 in radix 62 gives 0 then 1,
            // which is reversed to "10".
            sb.append(DIGITS[(int) -(n % radix)]);
            n /= radix;
        }
        if (i < 0) {
            // Appended before the reversal so that the sign ends up at the front.
            sb.append('-');
        }
        return sb.reverse().toString();
    }

}
