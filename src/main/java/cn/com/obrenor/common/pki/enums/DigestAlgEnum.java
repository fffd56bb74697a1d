/*
 * Lists the digest algorithms SHA1, SHA256 and SM3; no behaviour attached.
 */
package cn.com.obrenor.common.pki.enums;

public enum DigestAlgEnum {
    SHA1,
    SHA256,
    SM3
}
