/*
 * Produces a raw signature over the data with the JCA algorithm named by PkiConstants.SHA256_RSA,
 * using the given private key.
 */
package cn.com.obrenor.common.pki.tools;

import cn.com.obrenor.common.pki.constant.PkiConstants;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * PKCS#1 签名工具类
 */
public class Pkcs1Tools {

    /**
     * 使用SHA256摘要算法及RSA签名算法对原文签名
     *
     * @param data 原文
     * @param privateKey 私钥
     * @return 签名值
     */
    public static byte[] sha256WithRsa(byte[] data, PrivateKey privateKey) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(PkiConstants.SHA256_RSA);
        // initSign must come before update and sign; each call builds a fresh Signature, so calls
        // share no state.
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }
}
