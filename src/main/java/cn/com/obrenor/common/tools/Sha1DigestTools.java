/*
 * Returns the 20-byte SHA-1 digest of the input through Commons Codec DigestUtils.
 */
package cn.com.obrenor.common.tools;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA-1摘要工具类
 */
public class Sha1DigestTools {

    public static byte[] sha1(byte[] data) {
        return DigestUtils.sha1(data);
    }

}
