/*
 * Lists the public key algorithms RSA and SM2; no behaviour attached.
 */
package cn.com.obrenor.common.pki.enums;

public enum PublicKeyAlgEnum {
    RSA,
    SM2
}
