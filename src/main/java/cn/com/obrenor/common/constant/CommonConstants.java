/*
 * Shared string keys for request-context fields such as request id, app, platform, channel,
 * tenant, company, user, caller and business identifiers. Every constant is a public static final
 * String literal, so changing a value changes the key text seen by every caller, while renaming a
 * constant leaves the key unchanged.
 */
package cn.com.obrenor.common.constant;

/**
 * 通用属性常量
 */
public class CommonConstants {

    public static final String REQUEST_ID = "requestId";// 请求ID
    public static final String APP_CODE = "appCode";// 应用编码
    public static final String PLATFORM_TYPE = "platformType";// 平台类型
    public static final String CHANNEL_UUID = "channelUuid";// 渠道uuid
    public static final String CHANNEL_NAME = "channelName";// 渠道名称
    public static final String CHANNEL_ALIAS = "channelAlias";// 渠道别名
    public static final String CHANNEL_CUSTOMER_UUID = "channelCustomerUuid";// 渠道用户uuid
    public static final String CHANNEL_COUNT_OWNER_UUID = "channelCountOwnerUuid";
    public static final String TENANT_UUID = "tenantUuid";// 租户uuid
    public static final String TENANT_NAME = "tenantName";// 租户名称
    public static final String COMPANY_UUID = "companyUuid";// 企业uuid
    public static final String COMPANY_NAME = "companyName";// 企业名称
    public static final String COMPANY_ALIAS = "companyAlias";// 企业别名
    public static final String USER_UUID = "userUuid";// 用户uuid
    public static final String USER_NAME = "userName";// 用户名称
    /**
     * The value is displayName, not userDisplayName, so this key does not follow the constant's
     * USER prefix.
     */
    public static final String USER_DISPLAY_NAME = "displayName";// 用户显示名称

    public static final String PHONE = "phone";// 手机号
    public static final String APP_ID = "appId";//应用ID
    public static final String APP_NAME = "appName";//应用名称
    public static final String SERVICE_CODE = "serviceCode";//service服务Code
    public static final String CALLER_NAME = "callerName";//请求者服务名称
    public static final String CLOUDGATE_HEADER = "cloudgateHeader";

    public static final String BUSINESS_UUID = "businessUuid";// 业务ID
    public static final String UNIQUE_UUID = "uniqueUuid";// 唯一ID
    public static final String BUSINESS_ORDER_NO = "businessOrderNo";// 业务订单号
}
