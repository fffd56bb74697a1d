/*
 * Password-based AES encryption of strings, with the ciphertext carried as Base64. The key is the
 * first 16 bytes of the SHA-1 digest of the UTF-8 password. Each call builds a fresh Cipher, so no
 * cipher state is shared between calls. Every failure is rethrown as a RuntimeException wrapping
 * the cause.
 */
package cn.com.obrenor.common.tools;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptTool {

  public String encrypt(String password, String plaintext) {
    try {
      // A null plaintext fails here and surfaces as a RuntimeException.
      byte[] result = getEncryptCipher(password).doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(result);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  public String decrypt(String password, String cipherText) {
    try {
      if (null == cipherText) {
        return null;
      }
      byte[] bytes = Base64.getDecoder().decode(cipherText);
      // Input whose Base64 decodes to no bytes, such as an empty string, is rejected instead of
      // being decrypted.
      if (bytes.length == 0) {
        // 将base64的错误密文暴露出来，
        throw new IllegalArgumentException("Illegal base64 character 3f ");
      }
      byte[] result = getDecryptCipher(password).doFinal(bytes);
      return new String(result, StandardCharsets.UTF_8);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Same as the String overload but takes raw ciphertext bytes, skipping Base64 decoding and the
   * empty check.
   */
  public String decrypt(String password, byte[] cipherText) {
    try {
      if (null == cipherText) {
        return null;
      }
      byte[] result = getDecryptCipher(password).doFinal(cipherText);
      return new String(result, StandardCharsets.UTF_8);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  private Cipher getEncryptCipher(String password) throws Exception {
    Cipher result = Cipher.getInstance(getType());
    result.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(createSecretKey(password), getType()));
    return result;
  }

  private Cipher getDecryptCipher(String password) throws Exception {
    Cipher result = Cipher.getInstance(getType());
    result.init(Cipher.DECRYPT_MODE, new SecretKeySpec(createSecretKey(password), getType()));
    return result;
  }

  /**
   * 根据密码通过SHA-1算法创建密钥
   */
  private byte[] createSecretKey(String password) {
    // SHA-1 gives 20 bytes; keeping 16 yields an AES-128 key, and the same password always yields
    // the same key.
    return Arrays.copyOf(Sha1DigestTools.sha1(password.getBytes(StandardCharsets.UTF_8)), 16);
  }

  /**
   * AES加密
   */
  private String getType() {
    return "AES";
  }

}
