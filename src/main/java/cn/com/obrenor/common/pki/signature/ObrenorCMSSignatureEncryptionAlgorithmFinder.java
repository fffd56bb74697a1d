/*
 * Encryption algorithm finder that gives no mapping for any algorithm.
 */
package cn.com.obrenor.common.pki.signature;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSSignatureEncryptionAlgorithmFinder;

/**
 * 算法Finder
 */
public class ObrenorCMSSignatureEncryptionAlgorithmFinder implements CMSSignatureEncryptionAlgorithmFinder {
	/**
	 * Returns null whatever signature algorithm identifier is passed in.
	 */
	public AlgorithmIdentifier findEncryptionAlgorithm(AlgorithmIdentifier signatureAlgorithm) {
		return null;
	}
}
