/*
 * Exercises PKCS#7 signing and verification, the digest calculator provider and timestamp-token
 * checking, with keys and certificates generated at test time. Helper methods create RSA or SM2
 * key pairs through the Bouncy Castle provider registered in the static block. They also wrap a
 * public key in a one-day self-signed certificate, optionally marked for time stamping, and hash
 * data with MessageDigest. Each test builds its own keys, so tests share only the provider
 * registration and the sample data.
 */
package cn.com.obrenor.common.pki;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.obrenor.common.MainOutput;
import cn.com.obrenor.common.pki.signature.ObrenorDigestCalculatorProvider;
import cn.com.obrenor.common.pki.tools.Pkcs7Tools;
import cn.com.obrenor.common.pki.tools.TimestampTools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.Test;

/**
 * PKCS#7 签名验签与时间戳验证，证书在测试中自签生成
 */
class PkiToolsTest {

    /**
     * Fixed sample text encoded as UTF-8; every signing test signs and verifies these bytes.
     */
    static final byte[] DATA = "合同原文".getBytes(StandardCharsets.UTF_8);

    static {
        // Registers Bouncy Castle when the class loads, so the "BC" lookups in the helpers and the
        // SM2 and SM3 algorithms resolve.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * A null curve selects a 2048-bit key for the named algorithm; otherwise the named EC curve is
     * used, e.g. sm2p256v1 for SM2.
     */
    static KeyPair keyPair(String algorithm, String curve) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, "BC");
        if (curve == null) {
            generator.initialize(2048);
        } else {
            generator.initialize(new ECGenParameterSpec(curve));
        }
        return generator.generateKeyPair();
    }

    static Certificate[] selfSigned(KeyPair keyPair, String signAlg, boolean timeStamping) throws Exception {
        X500Name name = new X500Name("CN=test,O=test");
        // Issuer equals subject and the serial is 1. Validity starts 60000 ms (one minute) before
        // now, so the certificate is already valid when used, and ends 86400000 ms (one day) after
        // now.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L),
                name, keyPair.getPublic());
        if (timeStamping) {
            // Bouncy Castle's timestamp generator requires the signer certificate to carry this
            // critical time-stamping key usage; only the TSA test sets it.
            builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        }
        X509Certificate cert = new JcaX509CertificateConverter().setProvider("BC").getCertificate(
                builder.build(new JcaContentSignerBuilder(signAlg).setProvider("BC").build(keyPair.getPrivate())));
        // Returned as a one-element chain, which is the form the Pkcs7Tools signing methods take.
        return new Certificate[]{cert};
    }

    static byte[] sha(String algorithm, byte[] data) throws Exception {
        // Uses the default JCA provider, with names such as SHA-256 and SHA-1.
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    @Test
    void rsaSignaturesVerifyAndTamperedDataFails() throws Exception {
        KeyPair rsa = keyPair("RSA", null);
        Certificate[] chain = selfSigned(rsa, "SHA256withRSA", false);

        // Signs the whole original; verify is given the data separately, so changed text must
        // fail.
        byte[] p7 = Pkcs7Tools.sha256WithRsa(DATA, rsa.getPrivate(), chain);
        assertTrue(Pkcs7Tools.verify(DATA, p7));
        assertFalse(Pkcs7Tools.verify("篡改".getBytes(StandardCharsets.UTF_8), p7));
        // The SHA-1 variant is checked with the same verify call.
        assertTrue(Pkcs7Tools.verify(DATA, Pkcs7Tools.sha1WithRsa(DATA, rsa.getPrivate(), chain)));

        byte[] digest = sha("SHA-256", DATA);
        // The digest variants sign a precomputed hash; verifyDigest takes that hash and an
        // algorithm name without a hyphen, e.g. SHA256.
        assertTrue(Pkcs7Tools.verifyDigest(digest, "SHA256", Pkcs7Tools.sha256DigestWithRsa(digest, rsa.getPrivate(), chain)));
        byte[] sha1 = sha("SHA-1", DATA);
        byte[] sha1P7 = Pkcs7Tools.sha1DigestWithRsa(sha1, rsa.getPrivate(), chain);
        assertTrue(Pkcs7Tools.verifyDigest(sha1, "SHA1", sha1P7));
        // The SHA-1 of a single zero byte differs from the signed hash, so verification must fail.
        assertFalse(Pkcs7Tools.verifyDigest(sha("SHA-1", new byte[1]), "SHA1", sha1P7));

        // Builds encoded authenticated attributes around the SHA-256 digest and a signing time;
        // signing those attributes must still verify against the original data.
        byte[] authAttr = Pkcs7Tools.buidAuthAttrEncoded(digest, new Date());
        assertTrue(Pkcs7Tools.verify(DATA, Pkcs7Tools.sha256WithRsaByAuthAttr(authAttr, rsa.getPrivate(), chain)));
    }

    @Test
    void sm2SignatureVerifies() throws Exception {
        // SM2 keys use the EC algorithm on curve sm2p256v1, and the certificate is signed with
        // SM3withSM2.
        KeyPair sm2 = keyPair("EC", "sm2p256v1");
        Certificate[] chain = selfSigned(sm2, "SM3withSM2", false);
        assertTrue(Pkcs7Tools.verify(DATA, Pkcs7Tools.sm3WithSm2(DATA, sm2.getPrivate(), chain)));
    }

    @Test
    void digestCalculatorProviderDigestsStandardIdentifiers() throws Exception {
        for (String algorithm : new String[]{"SHA-256", "SM3"}) {
            // Resolves standard identifiers for SHA-256 and SM3 and checks that the provider's
            // digest equals a direct Bouncy Castle digest of the same bytes.
            DigestCalculator calculator = new ObrenorDigestCalculatorProvider()
                    .get(new DefaultDigestAlgorithmIdentifierFinder().find(algorithm));
            calculator.getOutputStream().write(DATA);
            assertArrayEquals(MessageDigest.getInstance(algorithm, "BC").digest(DATA), calculator.getDigest());
        }
    }

    @Test
    void mainVerifiesItsOwnSample() throws Exception {
        // Pkcs7Tools.main is expected to print only true; trim drops the trailing line break.
        assertEquals("true", MainOutput.of(Pkcs7Tools::main).trim());
    }

    @Test
    void timestampTokenVerifiesAgainstItsOwnHashOnly() throws Exception {
        KeyPair tsa = keyPair("RSA", null);
        X509Certificate cert = (X509Certificate) selfSigned(tsa, "SHA256withRSA", true)[0];
        TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC").build("SHA256withRSA", tsa.getPrivate(), cert),
                new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
                new ASN1ObjectIdentifier("1.2.3.4"));
        // Adds the TSA certificate to the token's certificate set.
        generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
        byte[] hash = sha("SHA-256", DATA);
        TimeStampRequestGenerator request = new TimeStampRequestGenerator();
        // Asks for the certificate in the response; the request's message imprint is the SHA-256
        // hash of DATA.
        request.setCertReq(true);
        // Uses serial 10 and the current time; getEncoded gives the raw token bytes that
        // verifyTimestamp takes.
        byte[] token = generator.generate(request.generate(TSPAlgorithms.SHA256, hash),
                BigInteger.TEN, new Date()).getEncoded();
        assertTrue(TimestampTools.verifyTimestamp(hash, token));
        // The token binds only the hash it was issued for, so a different hash fails.
        assertFalse(TimestampTools.verifyTimestamp(sha("SHA-256", new byte[1]), token));
    }
}
