package com.obrenor.contract.intent.sdk.util.vtn;

import lombok.Data;

/**
 * 证书请求信息
 */
@Data
public class CsrDTO {

    /**
     * 密钥算法
     */
    private String keyAlgorithm;

    /**
     * 密钥长度
     */
    private String keySize;

    /**
     * 签名算法
     */
    private String signAlgorithm;

    /**
     * 组织名称（O）
     */
    private String orgName;

    /**
     * 国家（C）
     */
    private String country;

    /**
     * 省份（ST）
     */
    private String province;

    /**
     * 城市（L）
     */
    private String city;

    /**
     * 邮箱（E）
     */
    private String email;

    /**
     * 证件号（OU）
     */
    private String idNumber;

    /**
     * 主域名（CN）
     */
    private String masterDomain;
}
