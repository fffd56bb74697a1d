/*
 * Builds and checks detached PKCS#7/CMS signed data with Bouncy Castle, and hands the raw signing
 * and verifying to ObrenorContentSigner and ObrenorContentVerifierProvider. The sign and
 * signDigest paths wrap the supplied bytes, embed the whole chain and make chain[0] the signer
 * certificate; the four algorithm-named helpers only fix the algorithm strings. The verify and
 * verifyDigest paths rebuild the signed data around the caller's bytes, because the encoding
 * carries no content, and they require every signer to verify against an embedded certificate.
 */
package cn.com.obrenor.common.pki.signature;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

public class ObrenorPkcs7 {
	
	/**
	 * PKCS#7验证签名
	 * @param data
	 * @param signedData
	 * @return
	 * @throws SignatureException
	 * @throws NoSuchAlgorithmException
	 * @throws CMSException
	 * @throws CertificateException
	 * @throws OperatorCreationException
	 */
	public static boolean verify(byte[] data, byte[] signedData) throws SignatureException,
			NoSuchAlgorithmException, CMSException, CertificateException,
			OperatorCreationException {
		// Stays false when the signed data has no signers, so an empty signer set is reported as
		// not verified.
		boolean result = false;
		// The content must be supplied here because sign leaves it out of the encoding, and these
		// bytes must equal exactly what was signed.
		CMSProcessable cmsProcessableContent = new CMSProcessableByteArray(data);
		CMSSignedData sign = new CMSSignedData(cmsProcessableContent,
				signedData);
		Store certs = sign.getCertificates();
		SignerInformationStore signers = sign.getSignerInfos();
		// Each signer must verify against at least one certificate matching its signer ID; the
		// first signer with no such certificate ends the loop with false.
		for (Iterator it = signers.getSigners().iterator(); it.hasNext();) {
			SignerInformation signer = (SignerInformation) it.next();
			boolean hasMatch = false;
			// Candidates are looked up by the signer's identifier among the certificates embedded
			// in the signed data only, so a signer whose certificate was not embedded never
			// matches.
			for (Iterator certIt = certs.getMatches(signer.getSID())
					.iterator(); certIt.hasNext();) {
				X509CertificateHolder certHolder = (X509CertificateHolder) certIt
						.next();
				// fails with CertificateException if the certificate cannot be converted
				new JcaX509CertificateConverter().getCertificate(certHolder);
				// Passes null for the digest algorithm and the digest, which verifyDigest supplies
				// instead.
				ContentVerifierProvider contentVerifierProvider = new ObrenorContentVerifierProvider(
						certHolder, null, null);
				// The digest calculators are requested from the BC provider, which must be
				// registered with the JCA for digest calculation to work.
				SignerInformationVerifier verifier = new SignerInformationVerifier(
						new DefaultCMSSignatureAlgorithmNameGenerator(),
						new DefaultSignatureAlgorithmIdentifierFinder(),
						contentVerifierProvider,
						new JcaDigestCalculatorProviderBuilder()
								.setProvider("BC").build());

				if (signer.verify(verifier)) {
					hasMatch = true;
					break;
				}
			}
			// Example: with two signers, if the first verifies and the second has no verifying
			// certificate, the result ends false; it ends true only when both match.
			if (!hasMatch) {
				result = false;
				break;
			} else
				result = true;
		}
		return result;
	}

	public static boolean verifyDigest(byte[] digest,String digestAlgo,byte[] signedData) throws SignatureException,
			NoSuchAlgorithmException, CMSException, CertificateException,
			OperatorCreationException {
		boolean result = false;
		// The precomputed digest serves as the detached content, as in signDigest, so the same
		// digest bytes must be passed here.
		CMSProcessable cmsProcessableContent = new CMSProcessableByteArray(digest);
		CMSSignedData sign = new CMSSignedData(cmsProcessableContent,
				signedData);
		Store certs = sign.getCertificates();
		SignerInformationStore signers = sign.getSignerInfos();
		for (Iterator it = signers.getSigners().iterator(); it.hasNext();) {
			SignerInformation signer = (SignerInformation) it.next();
			boolean hasMatch = false;
			for (Iterator certIt = certs.getMatches(signer.getSID())
					.iterator(); certIt.hasNext();) {
				X509CertificateHolder certHolder = (X509CertificateHolder) certIt
						.next();
				// fails with CertificateException if the certificate cannot be converted
				new JcaX509CertificateConverter().getCertificate(certHolder);
				// Unlike verify, the digest algorithm name and the digest itself go to the
				// verifier provider.
				ContentVerifierProvider contentVerifierProvider = new ObrenorContentVerifierProvider(
						certHolder, digestAlgo, digest);
				// No provider is set on this digest calculator builder, so the default JCA
				// provider lookup applies, unlike verify, which asks for BC.
				SignerInformationVerifier verifier = new SignerInformationVerifier(
						new DefaultCMSSignatureAlgorithmNameGenerator(),
						new DefaultSignatureAlgorithmIdentifierFinder(),
						contentVerifierProvider,
						new JcaDigestCalculatorProviderBuilder()
								.build());

				if (signer.verify(verifier)) {
					hasMatch = true;
					break;
				}
			}
			if (!hasMatch) {
				result = false;
				break;
			} else
				result = true;
		}
		return result;
	}
	
	public static byte[] sign(byte[] data, PrivateKey privateKey, Certificate[] chain, String signAlg, boolean directSignature)
			throws NoSuchAlgorithmException, InvalidKeyException,
			SignatureException, OperatorCreationException,
			CertificateEncodingException, CMSException, IOException {
		// Every chain entry is embedded in the output. chain[0] is the signer certificate and must
		// be an X509Certificate, so an empty chain fails with ArrayIndexOutOfBoundsException and
		// another certificate type fails with ClassCastException.
		Store certs = new JcaCertStore(Arrays.asList(chain));
		// An empty digest algorithm and a null digest are passed here, in contrast with
		// signDigest, which hands over its digest and algorithm name.
		ContentSigner obrenorContentSigner = ObrenorContentSigner.build(privateKey, signAlg, "", null);
		// With directSignature true, no signed attributes are added and the signature covers the
		// content itself. With false, the builder adds signed attributes such as the message
		// digest, and the signature covers those.
		SignerInfoGenerator signerInfoGenerator = new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).setDirectSignature(directSignature)
				.build(obrenorContentSigner, (X509Certificate)chain[0]);
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addCertificates(certs);
		generator.addSignerInfoGenerator(signerInfoGenerator);
		CMSTypedData msg = new CMSProcessableByteArray(data);
		// Passing false leaves the content out of the encoding, which gives a detached signature
		// that verify can only check when given the same data.
		CMSSignedData sigData = generator.generate(msg, false);
		return sigData.getEncoded();
	}
	
	/**
	 * PKCS#7签名
	 * 
	 * @param digest        消息摘要计算结果
	 * @param privateKey    签名私钥
	 * @param chain         证书链
	 * @param signAlg       签名算法
	 * @param digestAlg     摘要算法
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws OperatorCreationException
	 * @throws CertificateEncodingException
	 * @throws CMSException
	 * @throws IOException
	 */
	public static byte[] signDigest(byte[] digest, PrivateKey privateKey, Certificate[] chain, String signAlg, String digestAlg)
			throws NoSuchAlgorithmException, InvalidKeyException,
			SignatureException, OperatorCreationException,
			CertificateEncodingException, CMSException, IOException {
		Store certs = new JcaCertStore(Arrays.asList(chain));
		ContentSigner obrenorContentSigner = ObrenorContentSigner.build(privateKey, signAlg, digestAlg, digest);
		// Direct signature is always used here, so no signed attributes wrap the digest.
		SignerInfoGenerator signerInfoGenerator = new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).setDirectSignature(true)
				.build(obrenorContentSigner, (X509Certificate)chain[0]);
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addCertificates(certs);
		generator.addSignerInfoGenerator(signerInfoGenerator);
		CMSTypedData msg = new CMSProcessableByteArray(digest);
		CMSSignedData sigData = generator.generate(msg, false);
		return sigData.getEncoded();
	}

	public static byte[] sha256WithRsa(byte[] rawBytes, PrivateKey privateKey, Certificate[] chain)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException,
			CertificateEncodingException, CMSException, IOException  {
		// Signs with direct signature; the algorithm string goes unchanged to
		// ObrenorContentSigner.
		return sign(rawBytes, privateKey, chain, "Sha256WithRsa", true);
	}
	
	public static byte[] sha1WithRsa(byte[] rawBytes, PrivateKey privateKey, Certificate[] chain)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException,
			CertificateEncodingException, CMSException, IOException {
		return sign(rawBytes, privateKey, chain, "Sha1WithRsa", true);
	}
	
	public static byte[] sha256DigestWithRsa(byte[] digest, PrivateKey privateKey, Certificate[] chain)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException,
			CertificateEncodingException, CMSException, IOException  {
		// The digest must already be a SHA-256 hash of the data; nothing here checks its length.
		return signDigest(digest, privateKey, chain, "Sha256WithRsa", "SHA-256");
	}
	
	public static byte[] sha1DigestWithRsa(byte[] digest, PrivateKey privateKey, Certificate[] chain)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException,
			CertificateEncodingException, CMSException, IOException  {
		return signDigest(digest, privateKey, chain, "Sha1WithRsa", "SHA-1");
	}
}
