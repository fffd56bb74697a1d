/*
 * Masks personal data by keeping a fixed number of leading and trailing characters and replacing
 * the rest with '*'. Most rules share mask with their own keep counts; address, email, mixed and
 * password handle the string themselves. When the kept counts reach the string length, the whole
 * value is masked, so short input is hidden in full.
 */
package cn.com.obrenor.common.tools;

import org.apache.commons.lang3.StringUtils;

/**
 * 敏感信息脱敏工具类
 * <p>除 mixed 与 password 外，脱敏结果与原文长度一致；null 或空串原样返回。</p>
 */
public class SensitiveInfoTools {

    private static final char MASK = '*';

    private static final String FIXED_MASK = "******";

    /**
     * 中文姓名：只显示第一个字，如 张三 → 张*
     */
    public static String chineseName(final String fullName) {
        return mask(fullName, 1, 0);
    }

    /**
     * 身份证号：显示前6位和后4位
     */
    public static String idCardNum(final String id) {
        return mask(id, 6, 4);
    }

    /**
     * 座机号码：显示后4位
     */
    public static String fixedPhone(final String num) {
        return mask(num, 0, 4);
    }

    /**
     * 手机号码：显示前3位和后4位，如 13912345678 → 139****5678
     */
    public static String mobilePhone(final String num) {
        return mask(num, 3, 4);
    }

    /**
     * 地址：隐藏最后 sensitiveSize 个字符，不足时全部隐藏
     */
    public static String address(final String address, final int sensitiveSize) {
        // Example: an 11-character address with sensitiveSize 4 keeps 7 and masks 4. A 3-character
        // address with size 4 gives keep 0, so all three characters are masked.
        if (StringUtils.isEmpty(address)) {
            return address;
        }
        int keep = Math.max(address.length() - sensitiveSize, 0);
        return address.substring(0, keep) + StringUtils.repeat(MASK, address.length() - keep);
    }

    /**
     * 电子邮件：@ 前只显示第一个字符，@ 及域名保留；不含 @ 时原样返回
     */
    public static String email(final String email) {
        // indexOf returns -1 for null or for text with no '@', and 0 means an empty local part; in
        // all three cases the input comes back unchanged. Otherwise only the local part is masked:
        // zhangsan keeps z and masks 7.
        int index = StringUtils.indexOf(email, '@');
        if (index <= 0) {
            return email;
        }
        return mask(email.substring(0, index), 1, 0) + email.substring(index);
    }

    /**
     * 银行卡号：显示前6位和后4位
     */
    public static String bankCard(final String cardNum) {
        return mask(cardNum, 6, 4);
    }

    /**
     * 公司开户银行联行号：显示前2位
     */
    public static String cnapsCode(final String code) {
        return mask(code, 2, 0);
    }

    /**
     * 混合信息：首尾字符保留，中间固定为 ******，隐藏原文长度
     */
    public static String mixed(final String source) {
        if (StringUtils.isEmpty(source)) {
            return source;
        }
        // A one-character source repeats that character on both sides, e.g. "a" becomes a******a.
        return source.charAt(0) + FIXED_MASK + source.charAt(source.length() - 1);
    }

    /**
     * 密码：固定为 ******
     */
    public static String password(final String password) {
        if (StringUtils.isEmpty(password)) {
            return password;
        }
        return FIXED_MASK;
    }

    /**
     * 验证码：全部隐藏
     */
    public static String captchaCode(final String code) {
        return mask(code, 0, 0);
    }

    /**
     * 保留左侧 left 个和右侧 right 个字符，其余替换为 *；保留位数不少于原文长度时全部隐藏
     */
    private static String mask(final String source, final int left, final int right) {
        if (StringUtils.isEmpty(source)) {
            return source;
        }
        int length = source.length();
        // Example: mobilePhone on "1391234" has 3 + 4 = 7 >= 7, so all seven characters become
        // '*'. On an 11-digit number it keeps 139, masks 4 and keeps the last 4.
        if (left + right >= length) {
            return StringUtils.repeat(MASK, length);
        }
        // right may be 0, in which case substring(length) adds an empty tail.
        return source.substring(0, left) + StringUtils.repeat(MASK, length - left - right)
                + source.substring(length - right);
    }

}
