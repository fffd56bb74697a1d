/*
 * Certificate issuing result: expiry time and expired flag, error code and message, plus an
 * Inconsistency block that reports, per enterprise field, the differing values.
 */
package com.obrenor.contract.intent.sdk.model.resp;

import java.io.Serializable;

import lombok.Data;

@Data
public class IssueCertResp implements Serializable {

    /**
     * 证书过期时间
     */
    private String expireTime;

    /**
     * 证书是否过期
     */
    private Boolean certExpired;

    /**
     * 不一致信息
     */
    private Inconsistency inconsistency;


    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 错误消息
     */
    private String errorMessage;


    /**
     * Holds one DiffValue for the enterprise name and one for the enterprise ID number.
     */
    @Data
    public static class Inconsistency implements Serializable {
        /**
         * 企业名称差异信息
         */
        private DiffValue enterpriseName;
        /**
         * 企业证件号差异信息
         */
        private DiffValue enterpriseIdNumber;
    }

    /**
     * One attribute's value as seen from three sides.
     */
    @Data
    public static class DiffValue implements Serializable {
        /**
         * The values are, in order, the local, the optional and the platform one.
         */
        private String local;
        private String optional;
        private String platform;
    }
}
