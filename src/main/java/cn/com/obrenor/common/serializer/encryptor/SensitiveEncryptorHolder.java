/*
 * Process-wide holder of the SensitiveEncryptor that SensitiveInfoSerializer uses. It starts with
 * an AES-based default built on AesEncryptTool, and setEncryptor can replace it.
 */
package cn.com.obrenor.common.serializer.encryptor;

import cn.com.obrenor.common.tools.AesEncryptTool;

import org.apache.commons.lang3.StringUtils;

public class SensitiveEncryptorHolder {

    /**
     * Public and non-final, so it can be reassigned; the default encryptor reads it on every call
     * made with a blank key.
     */
    public static String DEFAULT_SECRET_KEY = "<DEFAULT_SECRET_KEY>";

    private static SensitiveEncryptor defaultEncryptor = new SensitiveEncryptor() {
        private final AesEncryptTool aesEncryptTool = new AesEncryptTool();

        @Override
        public String encrypt(String secretKey, String source) {
            // A null, empty or whitespace key falls back to DEFAULT_SECRET_KEY, so decryption
            // needs that same fallback to recover the text.
            if (StringUtils.isNotBlank(secretKey)) {
                return aesEncryptTool.encrypt(secretKey, source);
            }
            return aesEncryptTool.encrypt(DEFAULT_SECRET_KEY, source);
        }

        @Override
        public String decrypt(String secretKey, String encrypt) {
            if (StringUtils.isNotBlank(secretKey)) {
                return aesEncryptTool.decrypt(secretKey, encrypt);
            }
            return aesEncryptTool.decrypt(DEFAULT_SECRET_KEY, encrypt);
        }
    };

    public synchronized static void setEncryptor(SensitiveEncryptor sensitiveEncryptor) {
        if (null == sensitiveEncryptor) {
            // Null is rejected, so getEncryptor never returns null.
            throw new IllegalArgumentException("加密器不能为空，设置失败");
        }
        defaultEncryptor = sensitiveEncryptor;
    }

    public static SensitiveEncryptor getEncryptor() {
        return defaultEncryptor;
    }

}
