package com.obrenor.contract.intent.sdk.config;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

/**
 * 初始化配置类
 * Initialization Configuration Class
 */
@Getter
public class InitConfig {

    // 企业信息配置 Enterprise Information Configuration
    private final EnterpriseInfo enterpriseInfo;

    // 密钥材料配置 Key Material Configuration
    private final KeyMaterial keyMaterial;

    // 云端服务配置 Cloud Service Configuration
    private final CloudConfig cloudConfig;
        
    // 告警配置 Alarm Configuration
    private String alarmCallbackUrl;        // 告警回调地址，可选 | Alarm callback URL, optional
    /**
     * Always the default: enabled with both code lists empty. As a result, shouldAlarm returns
     * true for every error code.
     */
    private final AlarmConfig alarmConfig = new AlarmConfig();
    
    // 企业校验定时任务配置 Enterprise Check Scheduler Configuration
    private final int enterpriseCheckBucketsPerHour = 6;    // 每小时时间片数量，默认6个（10分钟一个） | Number of buckets per hour, default 6 (10 minutes each)
    /**
     * This field and the bucket count have no setter, so they are always 3 and 6.
     */
    private final int enterpriseCheckJitterMinutes = 3;     // 企业校验任务抖动分钟数 | Enterprise check jitter minutes
    
    // HTTP请求超时时间 HTTP Request Timeout
    @Getter
    private int requestTimeoutMs = 210000;  // HTTP请求超时时间(毫秒)，默认210秒 | HTTP request timeout in milliseconds, default 210 seconds

    /**
     * Constructor for InitConfig
     * InitConfig构造函数
     * 
     * @param enterpriseInfo Enterprise information configuration | 企业信息配置
     * @param keyMaterial Key material configuration | 密钥材料配置
     * @param cloudConfig Cloud service configuration | 云端服务配置
     */
    public InitConfig(EnterpriseInfo enterpriseInfo, KeyMaterial keyMaterial, 
                     CloudConfig cloudConfig) {
        this.enterpriseInfo = enterpriseInfo;
        this.keyMaterial = keyMaterial;
        this.cloudConfig = cloudConfig;
        // Withers called after construction are not checked here. IntentSignSdk calls validate()
        // again, and that is where a bad timeout or URL is caught.
        validate();
    }
    
    /**
     * Set alarm callback URL
     * 设置告警回调地址（默认不设置）
     * 
     * @param alarmCallbackUrl Alarm callback URL | 告警回调地址
     * @return this instance for method chaining | 返回自身实例以支持链式调用
     */
    public InitConfig withAlarmCallbackUrl(String alarmCallbackUrl) {
        // Not checked here. validate() later rejects non-blank values longer than 500 characters.
        this.alarmCallbackUrl = alarmCallbackUrl;
        return this;
    }

    /**
     * Set HTTP request timeout in milliseconds
     * 设置HTTP请求超时时间（毫秒）（默认210000毫秒）
     * 
     * @param requestTimeoutMs Request timeout in milliseconds | 请求超时时间（毫秒）
     * @return this instance for method chaining | 返回自身实例以支持链式调用
     */
    public InitConfig withRequestTimeoutMs(int requestTimeoutMs) {
        // Not checked here. validate() rejects values of 0 or less when IntentSignSdk is
        // constructed.
        this.requestTimeoutMs = requestTimeoutMs;
        return this;
    }

    /**
     * Validate the configuration
     * 验证配置的完整性和有效性
     */
    public void validate() {
        if (enterpriseInfo == null) {
            throw new IllegalArgumentException("enterpriseInfo 不能为空");
        }
        if (keyMaterial == null) {
            throw new IllegalArgumentException("keyMaterial 不能为空");
        }
        if (cloudConfig == null) {
            throw new IllegalArgumentException("cloudConfig 不能为空");
        }
        
        // Validate child configurations | 验证子配置
        enterpriseInfo.validate();
        // Re-runs the child checks, which already ran in the child constructors.
        keyMaterial.validate();
        cloudConfig.validate();

        if (requestTimeoutMs <= 0) {
            throw new IllegalArgumentException("requestTimeoutMs 必须大于 0");
        }

        // 验证告警通知地址
        if (StringUtils.isNotBlank(alarmCallbackUrl)) {
            // Null or blank means no callback and is accepted. Only values longer than 500
            // characters fail.
            if (alarmCallbackUrl.length() > 500) {
                throw new IllegalArgumentException("alarmCallbackUrl 通知地址长度为1-500字符");
            }
        }
    }

}
