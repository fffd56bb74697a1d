package cn.com.obrenor.common.tools;

import java.util.UUID;

/**
 * UUID工具类
 */
public class UUIDTools {

    /**
     * UUID生成
     */
    public static String uuid() {
        // Standard 36-character form with hyphens.
        return UUID.randomUUID().toString();
    }

    /**
     * 短UUID生成
     */
    public static String shortUuid() {
        UUID uuid = UUID.randomUUID();
        final StringBuilder sb = new StringBuilder();
        // Segments of 8, 4, 4, 4 and 12 hex digits follow the standard UUID groups. They take bits
        // 63–32, 31–16 and 15–0 of the high half, then bits 63–48 and 47–0 of the low half.
        sb.append(digits62(uuid.getMostSignificantBits() >> 32, 8));
        sb.append(digits62(uuid.getMostSignificantBits() >> 16, 4));
        sb.append(digits62(uuid.getMostSignificantBits(), 4));
        sb.append(digits62(uuid.getLeastSignificantBits() >> 48, 4));
        sb.append(digits62(uuid.getLeastSignificantBits(), 12));
        return sb.toString();
    }


    /**
     * 短大写UUID生成
     */
    public static String shortUpperUuid() {
        UUID uuid = UUID.randomUUID();
        final StringBuilder sb = new StringBuilder();
        sb.append(digits36(uuid.getMostSignificantBits() >> 32, 8));
        sb.append(digits36(uuid.getMostSignificantBits() >> 16, 4));
        sb.append(digits36(uuid.getMostSignificantBits(), 4));
        sb.append(digits36(uuid.getLeastSignificantBits() >> 48, 4));
        sb.append(digits36(uuid.getLeastSignificantBits(), 12));
        return sb.toString();
    }


    private static String digits36(long val, int digits) {
        // Keeps the low digits*4 bits of val and adds hi, the smallest power of the radix above
        // them, so the leading "1" that substring(1) drops carries no bits. For digits 4, the mask
        // is 0xFFFF and hi is 36^4.
        long mask = (1L << (digits * 4)) - 1;
        long hi = 1;
        while (hi <= mask) hi *= Number36Tools.MAX_RADIX;
        return Number36Tools.toString(hi + (val & mask), Number36Tools.MAX_RADIX).substring(1);
    }

    private static String digits62(long val, int digits) {
        long mask = (1L << (digits * 4)) - 1;
        long hi = 1;
        while (hi <= mask) hi *= Number62Tools.MAX_RADIX;
        return Number62Tools.toString(hi + (val & mask), Number62Tools.MAX_RADIX).substring(1);
    }

    public static void main(String[] args) {
        System.out.println(shortUpperUuid());
    }

}
