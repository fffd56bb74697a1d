/*
 * Computes an HMAC-SHA1 tag of the data under the given key bytes with the JCA Mac API, building a
 * fresh Mac on each call.
 */
package com.obrenor.contract.intent.sdk.client;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要工具类
 */
public class DigestTools {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * HmacSHA1 消息认证码
     */
    public static byte[] hmacSha1(byte[] data, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key, HMAC_SHA1));
        return mac.doFinal(data);
    }
}
