/*
 * Certificate issuing request: config ID, CSR, enterprise name and ID number, request serial and a
 * nullable force-check flag, with Lombok-generated accessors.
 */
package com.obrenor.contract.intent.sdk.model.req;

import lombok.Data;

@Data
public class IssueCertReq {

    /**
     * 配置ID
     */
    private String configId;

    /**
     * 证书请求信息
     */
    private String csr;

    /**
     * 企业名称
     */
    private String enterpriseName;

    /**
     * 企业证件号
     */
    private String enterpriseIdNumber;

    /**
     * 业务流水
     */
    private String requestId;

    /**
     * 是否强制校验
     */
    private Boolean forceCheck;
}
