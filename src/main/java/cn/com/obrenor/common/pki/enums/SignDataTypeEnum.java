/*
 * Tells what form the data handed to signing takes.
 */
package cn.com.obrenor.common.pki.enums;

public enum SignDataTypeEnum {
    /**
     * 原文
     */
    RAW,

    /**
     * 原文摘要
     */
    DIGEST,

    /**
     * 原文MD值
     */
    AUTH_ATTR
}
