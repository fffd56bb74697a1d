/*
 * Holds public key, private key and CSR strings as given. The constructor validates, so any blank
 * value throws IllegalArgumentException, checked in field order, and InitConfig.validate runs the
 * same check again.
 */
package com.obrenor.contract.intent.sdk.config;

import lombok.Getter;

/**
 * 密钥材料配置
 */
@Getter
public class KeyMaterial {
    
    private final String publicKey;
    private final String privateKey;
    private final String csr;
    
    public KeyMaterial(String publicKey, String privateKey, String csr) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.csr = csr;
        validate();
    }
    
    public void validate() {
        Check.requireNotBlank(publicKey, "公钥不能为空");
        Check.requireNotBlank(privateKey, "私钥不能为空");
        Check.requireNotBlank(csr, "CSR不能为空");
    }
}
