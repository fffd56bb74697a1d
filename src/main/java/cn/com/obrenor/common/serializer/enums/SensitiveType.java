package cn.com.obrenor.common.serializer.enums;

public enum SensitiveType {

    // 中文姓名脱敏
    CHINESE_NAME,

    // 身份证号码脱敏
    ID_CARD,

    // 座机号码脱敏
    FIXED_PHONE,

    // 手机号码脱敏
    MOBILE_PHONE,

    // 地址脱敏
    ADDRESS,

    // 电子邮件脱敏
    EMAIL,

    // 银行卡号脱敏
    BANK_CARD,

    // 公司开户行联行号 公司开户银行联行号,公司支付宝账号脱敏
    CNAPS_CODE,

    // 部分“*”展示固定长度的密码
    MIXED,

    // 富文本中敏感词脱敏
    TEXT,

    // 登陆密码
    PASSWORD,

    // 验证码
    CAPTCHA_CODE,

}
