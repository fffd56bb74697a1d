/*
 * Pluggable encrypt and decrypt pair, each call taking its own secret key.
 */
package cn.com.obrenor.common.serializer.encryptor;

public interface SensitiveEncryptor {

    String encrypt(String secretKey, String source);

    String decrypt(String secretKey, String encrypt);

}
