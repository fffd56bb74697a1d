/*
 * Checks a signature against a certificate along one of two paths that match ObrenorContentSigner.
 * The constructor resolves a Bouncy Castle Signature from the algorithm OID and, when a digest
 * name is given, a MessageDigest. With the digest settings and a certificate all present, verify
 * recovers the DigestInfo from the signature with the public key and compares it to the supplied
 * digest's encoding. Otherwise it verifies the bytes written to the stream. Any of the listed
 * failures yields false.
 */
package cn.com.obrenor.common.pki.signature;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.operator.ContentVerifier;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;

/**
 * 验签内容校验
 */
public class ObrenorContentVerifier implements ContentVerifier {
	private ObrenorSignatureOutputStream stream;
	private X509Certificate cert;
	private Signature verify;
	private AlgorithmIdentifier algorithmIdentifier;

	private String digestAlgo;
	private byte[] digest;
	/**
	 * Dotted OID string that serves as the Signature lookup name; it stays null when no identifier
	 * is given.
	 */
	private String algorithm;
	private MessageDigest md;

	public ObrenorContentVerifier(AlgorithmIdentifier algorithmIdentifier, X509Certificate cert, String digestAlgo, byte[] digest) {
		this.cert = cert;
		this.algorithmIdentifier = algorithmIdentifier;
		if( this.algorithmIdentifier != null){
			this.algorithm = this.algorithmIdentifier.getAlgorithm().toString();
		}
		this.digestAlgo = digestAlgo;
		this.digest = digest;
		try {
			verify = Signature.getInstance(algorithm, "BC");
			if (StringUtils.isNotBlank(this.digestAlgo)) {
				// Looked up without naming a provider, unlike the Signature above; it only selects
				// the digest path and never hashes.
				md = MessageDigest.getInstance(this.digestAlgo);
			}
		} catch (NoSuchProviderException | NoSuchAlgorithmException ignore) {
		}
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return algorithmIdentifier;
	}

	public OutputStream getOutputStream() {
		stream = new ObrenorSignatureOutputStream();
		return stream;
	}

	public boolean verify(byte[] expected) {
		boolean ret = false;
		// Digest path: no message bytes are hashed here, and only the supplied digest is compared.
		if (StringUtils.isNotBlank(digestAlgo) && digest != null && md != null && cert != null) {
			try {
                // 用公钥解出DigestInfo，与摘要编码比较
                Cipher c = Cipher.getInstance("RSA/NONE/PKCS1Padding");
                // PKCS1Padding decryption strips the 00 01 ff..ff 00 block, leaving the DigestInfo
                // bytes that were signed.
                c.init(Cipher.DECRYPT_MODE, cert.getPublicKey());
                c.update(expected);
                byte[] plain = c.doFinal();
                AlgorithmIdentifier digestId = new DefaultDigestAlgorithmIdentifierFinder().find(digestAlgo);

				DigestInfo hashInfo = new DigestInfo(digestId, digest);
                byte[] hashEncode = hashInfo.getEncoded();

                // The comparison is byte for byte, so the digest identifier must encode exactly as
                // it did at signing time, parameters included.
                ret = Arrays.equals(hashEncode, plain);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException ignore) {
			}
		} else {
			// Streaming path: getOutputStream must have been called first; a missing Signature or
			// certificate returns false.
			if (verify != null && cert != null) {
				try {
					verify.initVerify(cert);
					byte[] update = stream.get();
					verify.update(update);
					ret = verify.verify(expected);
				} catch (InvalidKeyException | SignatureException ignored) {
				}
			}
		}
		return ret;
	}
}
