/*
 * Validates an 18-character ID number with a weighted checksum. Each of the first 17 digits is
 * multiplied by its weight, and the sum modulo 11 selects the expected last character from
 * CHECK_CODES.
 */
package cn.com.obrenor.common.tools;

/**
 * 身份证号码校验工具类（GB 11643 校验码）
 */
public class IdCardNumCheckTools {

    private static final int ID_LENGTH = 18;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    /**
     * 是否18位身份证号码：前17位为数字，第18位为校验码
     */
    public static boolean isIdCardNum(final String idCardNum) {
        if (idCardNum == null || idCardNum.length() != ID_LENGTH) {
            return false;
        }
        int sum = 0;
        // Only the 17 weighted positions must be digits; the last position is only compared with
        // CHECK_CODES, so it may be 'X'.
        for (int i = 0; i < WEIGHTS.length; i++) {
            char c = idCardNum.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 13 gives 13 % 11 = 2, which selects 'X'; a lowercase 'x' does
        // not match.
        return CHECK_CODES.charAt(sum % 11) == idCardNum.charAt(ID_LENGTH - 1);
    }

}
