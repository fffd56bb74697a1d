/*
 * Gives Bouncy Castle verifiers bound to one certificate and an optional precomputed digest. Each
 * get call converts the stored holder into an X509Certificate and builds a fresh
 * ObrenorContentVerifier. That verifier receives the requested algorithm and the stored digest
 * settings, and it decides there between the digest path and the streaming path.
 */
package cn.com.obrenor.common.pki.signature;

import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.ContentVerifier;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * 验签内容校验提供者
 */
public class ObrenorContentVerifierProvider implements ContentVerifierProvider {
	private X509CertificateHolder holder;
	private byte[] digest;
	private String digestAlgo;
	private MessageDigest md;

	public ObrenorContentVerifierProvider(X509CertificateHolder holder, String digestAlgo, byte[] digest) {
		this.holder = holder;
		this.digest = digest;
		this.digestAlgo = digestAlgo;
	}

	/**
	 * True exactly when a holder was supplied.
	 */
	public boolean hasAssociatedCertificate() {
		return holder != null;
	}

	public X509CertificateHolder getAssociatedCertificate() {
		return holder;
	}

	public ContentVerifier get(AlgorithmIdentifier verifierAlgorithmIdentifier) throws OperatorCreationException {
		X509Certificate cert = null;
		try {
			cert = new JcaX509CertificateConverter().getCertificate(holder);
		} catch (CertificateException e) {
			// Only the message of the conversion error is carried on; its cause is not attached.
			throw new OperatorCreationException(e.getMessage());
		}
		return new ObrenorContentVerifier(verifierAlgorithmIdentifier, cert, this.digestAlgo, this.digest);
	}
}
