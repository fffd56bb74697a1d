/*
 * Result of binding an enterprise: a standard name and ID-number pair, an optional alternate pair,
 * error code and message, and a certificate-allowed flag. matches accepts a caller's enterprise if
 * it equals either pair.
 */
package com.obrenor.contract.intent.sdk.model.resp;

import java.io.Serializable;

import lombok.Data;

@Data
public class BindEnterpriseResp implements Serializable {


    /**
     * 企业名称
     */
    private String enterpriseName;

    /**
     * 证件号码
     */
    private String enterpriseIdNumber;

    /**
     * 可选企业名称
     */
    private String optEnterpriseName;

    /**
     * 可选证件号码
     */
    private String optEnterpriseIdNumber;

    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 错误消息
     */
    private String errorMessage;

    /**
     * 是否允许证书
     */
    private Boolean allowedCert;


    /**
     * 校验企业信息是否匹配
     *
     * @param enterpriseName 企业名称
     * @param enterpriseIdNumber 证件号码
     * @return 是否匹配
     */
    public boolean matches(String enterpriseName, String enterpriseIdNumber) {
        // Name and ID must both match. A null stored field fails its pair even when the argument
        // is also null.
        boolean matchesStandard = this.enterpriseName != null && this.enterpriseName.equals(enterpriseName) &&
                this.enterpriseIdNumber != null && this.enterpriseIdNumber.equals(enterpriseIdNumber);
        boolean matchesOpt = this.optEnterpriseName != null && this.optEnterpriseName.equals(enterpriseName) &&
                this.optEnterpriseIdNumber != null && this.optEnterpriseIdNumber.equals(enterpriseIdNumber);
        // Either pair is enough. Arguments equal to the optional pair but not the standard pair
        // still return true.
        return matchesStandard || matchesOpt;
    }
}
