/*
 * Produces CMS signatures with a software private key along one of two paths. build stores the
 * key, the algorithm names and an optional precomputed digest, then resolves Bouncy Castle
 * Signature and MessageDigest instances. When a digest value, a digest instance and a key are all
 * present, getSignature pads a DigestInfo by hand to PKCS#1 v1.5 and encrypts it with raw RSA.
 * Otherwise it signs the bytes written to the stream from getOutputStream.
 */
package cn.com.obrenor.common.pki.signature;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

/**
 * 软证书签名使用
 */
public class ObrenorContentSigner implements ContentSigner {
	private static final int PADDING_START_INDEX = 2;
	private String sigAlgo;
	private AlgorithmIdentifier signatureIdentifier;
	private AlgorithmIdentifier digestIdentifier;

	private PrivateKey privateKey;

	private Signature sig;
	/**
	 * Only its digest length is read, to check digestValue; it never hashes data here.
	 */
	private MessageDigest md;

	private ObrenorSignatureOutputStream stream;

	private String digestAlgo;
	private byte[] digestValue;

	public static ContentSigner build(PrivateKey privateKey, String sigAlgo, String digestAlgo, byte[] digestValue) {
		ObrenorContentSigner obrenorContentSigner = new ObrenorContentSigner();
		obrenorContentSigner.privateKey = privateKey;
		obrenorContentSigner.sigAlgo = sigAlgo;
		obrenorContentSigner.digestAlgo = digestAlgo;
		obrenorContentSigner.digestValue = digestValue;
		// These identifier lookups run outside the try, so any failure in them is thrown instead
		// of turning into a null return.
		obrenorContentSigner.signatureIdentifier = new DefaultSignatureAlgorithmIdentifierFinder().find(sigAlgo);
		obrenorContentSigner.digestIdentifier = new DefaultDigestAlgorithmIdentifierFinder().find(digestAlgo);
		try {
			// A blank name leaves sig or md null; a null md forces the streaming path in
			// getSignature.
			if (StringUtils.isNotBlank(obrenorContentSigner.sigAlgo)) {
				obrenorContentSigner.sig = Signature.getInstance(obrenorContentSigner.sigAlgo, "BC");
			}

			if (StringUtils.isNotBlank(obrenorContentSigner.digestAlgo)) {
				obrenorContentSigner.md = MessageDigest.getInstance(obrenorContentSigner.digestAlgo, "BC");
			}
			return obrenorContentSigner;
		} catch (Exception ignored) {
			return null;
		}
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return signatureIdentifier;
	}

	/**
	 * Each call replaces the stream, and getSignature reads only the most recently returned one.
	 */
	public OutputStream getOutputStream() {
		stream = new ObrenorSignatureOutputStream();
		return stream;
	}

	public byte[] getSignature() {
		byte[] ret = null;

		if (this.digestValue != null && this.md != null && this.privateKey != null) {
			// The digest must be exactly the algorithm's length, for example 32 bytes for SHA-256;
			// a mismatch leaves ret null and does not fall back to the stream.
			if  (this.digestValue.length == this.md.getDigestLength()) {
				DigestInfo hashInfo = new DigestInfo(digestIdentifier, digestValue);
				try {
					Cipher rsa = Cipher.getInstance("RSA/NONE/NoPadding"); // 此处不要再进行pkcs1padding处理了
					rsa.init(Cipher.ENCRYPT_MODE, privateKey);
					// 计算签名块大小
					int keySize = rsa.getOutputSize(0);
					// keySize is the modulus length in bytes, for example 256 for a 2048-bit key,
					// so toSign is exactly one RSA block.
					byte[] toSign = new byte[keySize];
					byte[] hashEncode = hashInfo.getEncoded();

					// PKCS#1 v1.5 签名填充: 0x00 0x01 0xff... 0x00 <DigestInfo>
					toSign[0] = 0;
					toSign[1] = 1;
					// 先全部用0xff填充
					for (int i = PADDING_START_INDEX; i < keySize ; i++) { // 跳过填充
						toSign[i] = (byte) 0xff;
		            }
					// Copies the DigestInfo into the tail of the block: with keySize 256 and a
					// 51-byte encoding, bytes 205..255 hold it, byte 204 becomes the separator and
					// bytes 2..203 stay 0xff. The encoding must fit in keySize minus 3 bytes.
					int n = hashEncode.length;
					int i = toSign.length;
					// reverse copy
					while (n > 0) {
						toSign[--i] = hashEncode[--n];
					}
					toSign[--i] = 0x00;   // 填充与DigestInfo之间的分隔符

					rsa.update(toSign);
					// Any of the listed failures is swallowed, and the method returns null.
					ret = rsa.doFinal();
				} catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | IOException | BadPaddingException | IllegalBlockSizeException e) {
					// ignore
				}
			}
		} else {
			// Streaming path: getOutputStream must have been called first and sigAlgo must have
			// been non-blank, because stream and sig are used here without checks.
			try {
				sig.initSign(privateKey);
				byte[] update = stream.get();
				sig.update(update);
				ret = sig.sign();
			} catch (SignatureException | InvalidKeyException ignored) {
			}
		}
		return ret;
	}
}
