package com.obrenor.contract.intent.sdk.util;

import java.util.Base64;

/**
 * PEM 工具类
 */
public class PemUtils {

    /**
     * 去掉 -----BEGIN ...----- 与 -----END ...----- 行，Base64 解码其余内容
     */
    public static byte[] pemToDer(String pem) {
        String body = pem.replaceAll("-----(BEGIN|END)[^-]*-----", "");
        return Base64.getMimeDecoder().decode(body);
    }
}
