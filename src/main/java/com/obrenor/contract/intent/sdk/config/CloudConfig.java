/*
 * Holds the cloud service address, credentials, config ID and two optional channel IDs. Both
 * constructors call validate, so a blank required value throws IllegalArgumentException at
 * construction time. The shorter constructor leaves the channel IDs null, and HttpClient sends
 * their headers only when they are not blank.
 */
package com.obrenor.contract.intent.sdk.config;

import lombok.Getter;

/**
 * 云端服务配置
 */
@Getter
public class CloudConfig {
    
    // 云端服务配置
    private final String cloudServiceUrl;
    private final String appId;
    private final String appSecret;
    private final String serviceCode;
    private final String configId;
    
    // 渠道同源验证参数（可选）
    private String channelOwnerUuid;     // CA服务商ID
    private String channelUuid;          // CA渠道ID
    
    public CloudConfig(String cloudServiceUrl, String appId, String appSecret, 
                      String serviceCode, String configId, String channelOwnerUuid, String channelUuid) {
        this.cloudServiceUrl = cloudServiceUrl;
        this.appId = appId;
        this.appSecret = appSecret;
        this.serviceCode = serviceCode;
        this.configId = configId;
        this.channelOwnerUuid = channelOwnerUuid;
        this.channelUuid = channelUuid;
        validate();
    }
    
    // 不带渠道参数的构造函数
    public CloudConfig(String cloudServiceUrl, String appId, String appSecret, 
                      String serviceCode, String configId) {
        this.cloudServiceUrl = cloudServiceUrl;
        this.appId = appId;
        this.appSecret = appSecret;
        this.serviceCode = serviceCode;
        this.configId = configId;
        validate();
    }
    
    /**
     * Checks the five required values in field order, and the first blank one throws with its own
     * message.
     */
    public void validate() {
        Check.requireNotBlank(cloudServiceUrl, "云端服务地址不能为空");
        Check.requireNotBlank(appId, "云端服务appId不能为空");
        Check.requireNotBlank(appSecret, "云端服务appSecret不能为空");
        Check.requireNotBlank(serviceCode, "云端服务serviceCode不能为空");
        Check.requireNotBlank(configId, "配置id不能为空");
    }
}
