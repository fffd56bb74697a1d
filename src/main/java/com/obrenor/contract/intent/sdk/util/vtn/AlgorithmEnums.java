/*
 * Maps algorithm identifiers, with each constant pairing an OID string, a signature-algorithm name
 * and a description label. getValueByDesc looks a constant up by its description and algOfOidStr
 * looks one up by its OID; both fall back to UNDEF when nothing matches.
 */
package com.obrenor.contract.intent.sdk.util.vtn;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 算法枚举
 */
@Getter
@AllArgsConstructor
public enum AlgorithmEnums {

    SHA1WITHRSA("1.2.840.113549.1.1.5", "SHA1WithRSA", "SHA-1"),

    SHA256WITHRSA("1.2.840.113549.1.1.11", "SHA256withRSA", "SHA2-256"),
    SHA384WITHRSA("1.2.840.113549.1.1.12", "SHA384withRSA", "SHA384"),
    SHA512WITHRSA("1.2.840.113549.1.1.13", "SHA512withRSA", "SHA512"),
    SHA224WITHRSA("1.2.840.113549.1.1.14", "SHA224WithRSA", "SHA224"),

    SHA256WITHECDSA("1.2.840.10045.4.3.2", "SHA256withECDSA", "SHA256-ECC-HYBRID"),
    SHA384WITHECDSA("1.2.840.10045.4.3.3", "SHA384withECDSA", "SHA384-ECC-HYBRID"),
    SHA512WITHECDSA("1.2.840.10045.4.3.4", "SHA512withECDSA", "SHA512-ECC-HYBRID"),

    ECC("1.2.840.10045.2.1", "ECC", "ECC"),

    RSA("1.2.840.113549.1.1.1", "RSA", "RSA"),

    /**
     * Looking up the description "SM2" through getValueByDesc yields "SM3", since that is this
     * constant's value.
     */
    SM2("1.2.156.10197.1.501", "SM3", "SM2"),

    /**
     * UNDEF is the fallback result of both lookups; all three of its fields are "UNDEF".
     */
    UNDEF("UNDEF", "UNDEF", "UNDEF");

    /**
     * 算法 OID
     */
    private final String code;

    /**
     * 签名算法
     */
    private final String value;

    /**
     * 算法描述
     */
    private final String desc;

    /**
     * Scans the constants in declaration order and returns the value of the first exact,
     * case-sensitive description match, so "SHA2-256" gives "SHA256withRSA". A null or unknown
     * description gives "UNDEF".
     */
    public static String getValueByDesc(String desc) {
        for (AlgorithmEnums value : AlgorithmEnums.values()) {
            if (value.desc.equals(desc)) {
                return value.getValue();
            }
        }
        return UNDEF.value;
    }


    /**
     * 根据签名算法 OID 获取对应枚举，未匹配时返回 UNDEF
     *
     * @param oidStr 签名算法 OID
     * @return {@link AlgorithmEnums}
     */
    public static AlgorithmEnums algOfOidStr(String oidStr) {
        // Only the eight signature OIDs are checked, so the key-algorithm OIDs of ECC, RSA and
        // SM2, as well as a null argument, all return UNDEF.
        if (SHA1WITHRSA.code.equals(oidStr)) {
            return SHA1WITHRSA;
        }
        if (SHA256WITHRSA.code.equals(oidStr)) {
            return SHA256WITHRSA;
        }
        if (SHA384WITHRSA.code.equals(oidStr)) {
            return SHA384WITHRSA;
        }
        if (SHA512WITHRSA.code.equals(oidStr)) {
            return SHA512WITHRSA;
        }
        if (SHA224WITHRSA.code.equals(oidStr)) {
            return SHA224WITHRSA;
        }
        if (SHA256WITHECDSA.code.equals(oidStr)) {
            return SHA256WITHECDSA;
        }
        if (SHA384WITHECDSA.code.equals(oidStr)) {
            return SHA384WITHECDSA;
        }
        if (SHA512WITHECDSA.code.equals(oidStr)) {
            return SHA512WITHECDSA;
        }
        return UNDEF;
    }

}
