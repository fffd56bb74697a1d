/*
 * Gives yes/no format checks on strings for phone numbers, bank cards, emails and ID cards. The
 * bank card and ID card checks reject null or empty input first and then hand off to
 * BankCardCheckTools and IdCardNumCheckTools.
 */
package cn.com.obrenor.common.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人信息工具类
 */
public class PersonalInfoTools {

    /**
     * 身份证17位
     */
    private static final int ID_LENGTH_17 = 17;

    /**
     * 邮箱正则
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("([a-zA-Z0-9_\\-.]+@[a-zA-Z0-9_]+(\\.[a-zA-Z0-9_]+)+)");

    /**
     * 是否手机号码
     */
    public static boolean isPhone(final String str) {
        // Only the length of 11 and the leading "1" are checked, not whether the remaining
        // characters are digits.
        return str != null && str.length() == 11 && str.startsWith("1");
    }

    /**
     * 是否银行卡号码
     */
    public static boolean isBankCardNum(final String str) {
        return StringUtils.isNotEmpty(str) && BankCardCheckTools.isBankCardNum(str);
    }

    /**
     * 是否邮箱地址
     */
    public static boolean isEmailNum(final String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        Matcher matcher = EMAIL_PATTERN.matcher(str);
        return matcher.matches();
    }

    /**
     * 是否身份证号码
     */
    public static boolean isIdCardNum(final String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        boolean isIdCardNum;
        if (str.length() == ID_LENGTH_17) {
            // A 17-character input gets an "X" appended, so it is checked as an 18-character
            // number ending in X.
            isIdCardNum = IdCardNumCheckTools.isIdCardNum(str + "X");
        } else {
            isIdCardNum = IdCardNumCheckTools.isIdCardNum(str);
        }
        return isIdCardNum;
    }

}
