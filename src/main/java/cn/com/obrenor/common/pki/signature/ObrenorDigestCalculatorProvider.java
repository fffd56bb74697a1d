/*
 * Builds digest calculators from a digest algorithm identifier by matching the digest name against
 * six algorithm families and creating the matching Bouncy Castle lightweight Digest. The Digest is
 * wrapped in a DigestOutputStream. The returned calculator hands out that same stream and reads
 * its result, so the bytes written through getOutputStream are the bytes getDigest hashes. The
 * calculator reports back the identifier it was given.
 */
package cn.com.obrenor.common.pki.signature;

import java.io.OutputStream;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.io.DigestOutputStream;
import org.bouncycastle.jcajce.util.MessageDigestUtils;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * 原文提供摘要计算算法
 */
public class ObrenorDigestCalculatorProvider implements DigestCalculatorProvider {

    /**
     * Lowercase tokens, matched by substring against the dash-free, lowercased digest name.
     */
    private static final String ALGORITHM_MD5 = "md5";
    private static final String ALGORITHM_SHA1 = "sha1";
    private static final String ALGORITHM_SHA256 = "sha256";
    private static final String ALGORITHM_SHA384 = "sha384";
    private static final String ALGORITHM_SHA512 = "sha512";
    private static final String ALGORITHM_SM3 = "sm3";

    public DigestCalculator get(final AlgorithmIdentifier digestAlgorithmIdentifier) throws OperatorCreationException {
        final DigestOutputStream stream;
        try {
            Digest digest = null;
            // 由算法 OID 取得摘要名称，如 SHA-256 记为 SHA256
            String digAlgo = MessageDigestUtils.getDigestName(digestAlgorithmIdentifier.getAlgorithm()).replace("-", "");
            // The first match wins: SHA-384 becomes sha384, fails md5, sha1 and sha256, then
            // matches sha384. A name that matches none leaves digest null, and the stream is still
            // built with it.
            if (digAlgo.toLowerCase().contains(ALGORITHM_MD5)) {
                digest = new MD5Digest();
            } else if (digAlgo.toLowerCase().contains(ALGORITHM_SHA1)) {
                digest = new SHA1Digest();
            } else if (digAlgo.toLowerCase().contains(ALGORITHM_SHA256)) {
                digest = new SHA256Digest();
            } else if (digAlgo.toLowerCase().contains(ALGORITHM_SHA384)) {
                digest = new SHA384Digest();
            } else if (digAlgo.toLowerCase().contains(ALGORITHM_SHA512)) {
                digest = new SHA512Digest();
            } else if (digAlgo.toLowerCase().contains(ALGORITHM_SM3)) {
                digest = new SM3Digest();
            }
            stream = new DigestOutputStream(digest);
        } catch (Exception e) {
            // Every setup failure is rethrown as OperatorCreationException, with the original
            // exception kept as its cause.
            throw new OperatorCreationException("exception on setup: " + e, e);
        }

        // The calculator shares one stream and one Digest with all of its callers.
        return new DigestCalculator() {
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return digestAlgorithmIdentifier;
            }

            public OutputStream getOutputStream() {
                return stream;
            }

            // Finishing the digest resets it, so later writes to the same stream start a new hash.
            public byte[] getDigest() {
                return stream.getDigest();
            }
        };
    }
}
