/*
 * Parses a DER-encoded private key for the named algorithm. It first tries PKCS#8, and if that
 * spec is rejected it wraps the bytes as a PKCS#1 RSA key inside a PKCS#8 structure. Any failure
 * reaches the caller as PkiErrorException with code 1.
 */
package cn.com.obrenor.common.pki.tools;

import cn.com.obrenor.common.pki.exception.PkiErrorException;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * 密钥工具类
 */
public class KeyPairTools {

    /**
     * 解析DER编码的私钥，支持 PKCS#8（PRIVATE KEY）与 PKCS#1（RSA PRIVATE KEY）
     *
     * @param der 私钥DER编码
     * @param algorithm 密钥算法，如 RSA
     * @return 私钥
     */
    public static PrivateKey parsePrivateKey(byte[] der, String algorithm) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            try {
                // Only an InvalidKeySpecException from this attempt leads to the PKCS#1 fallback;
                // other errors go straight to the outer catch.
                return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(der));
            } catch (InvalidKeySpecException e) {
                // PKCS#1 的 RSAPrivateKey 结构，包装为 PKCS#8 后再解析
                PrivateKeyInfo keyInfo = new PrivateKeyInfo(
                        new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                        ASN1Primitive.fromByteArray(der));
                // The wrapper is labelled rsaEncryption with NULL parameters, so this fallback
                // targets RSA keys.
                return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyInfo.getEncoded()));
            }
        } catch (Exception e) {
            // Catches every exception, including failures inside the fallback, so callers only
            // ever see PkiErrorException.
            throw new PkiErrorException(1, "解析私钥失败", e);
        }
    }
}
