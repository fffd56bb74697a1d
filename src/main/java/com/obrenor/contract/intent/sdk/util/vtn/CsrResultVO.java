package com.obrenor.contract.intent.sdk.util.vtn;

import lombok.Data;

/**
 * 证书请求结果对象
 */
@Data
public class CsrResultVO {

    /**
     * 私钥
     */
    private String privateKey;

    /**
     * 公钥
     */
    private String publicKey;

    /**
     * 请求文件
     */
    private String csr;
}
