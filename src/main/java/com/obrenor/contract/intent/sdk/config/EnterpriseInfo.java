/*
 * Holds an enterprise name and ID number. The constructor validates, so a blank value throws
 * IllegalArgumentException, and InitConfig.validate repeats the check.
 */
package com.obrenor.contract.intent.sdk.config;

import lombok.Getter;

/**
 * 企业信息
 */
@Getter
public class EnterpriseInfo {
    
    private final String name;
    private final String idNumber;

    public EnterpriseInfo(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
        validate();
    }
    
    public void validate() {
        Check.requireNotBlank(name, "企业名称不能为空");
        Check.requireNotBlank(idNumber, "企业证件号不能为空");
    }
}
