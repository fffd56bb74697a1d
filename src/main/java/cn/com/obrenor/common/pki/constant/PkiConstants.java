/*
 * Shared constants for PKI signing: JCA-style signature, key and digest algorithm names, the
 * default SM2 user ID bytes and an SM2 object identifier.
 */
package cn.com.obrenor.common.pki.constant;

/**
 * 常量
 */
public class PkiConstants {
    /**
     * GM-T 0009-2012 SM2 加密算法使用规范 标准中规定的hash方法用户ID(默认)字节数组
     */
    public static final byte[] SM2_USER_ID_BYTES = "1234567812345678".getBytes();

    /**
     * Algorithm names are written as plain strings in the JCA naming style.
     */
    public static final String SHA256_RSA = "SHA256withRSA";

    public static final String SM3_SM2 = "SM3withSM2";

    public static final String SM2 = "SM2";

    public static final String RSA = "RSA";

    public static final String SM3 = "SM3";

    public static final String SHA1 = "SHA1";

    public static final String SHA256 = "SHA256";

    public static final String SM2_OID = "1.2.156.10197.1.301";
}
