/*
 * Checks a timestamp token in two steps. It parses the response bytes as CMS signed data and
 * compares the token's message-imprint digest with the caller's hash. It then verifies the token's
 * signature with the certificate that matches its signer. The static block registers the
 * BouncyCastle provider, which the verifier is built with.
 */
package cn.com.obrenor.common.pki.tools;

import java.security.MessageDigest;
import java.security.Security;
import java.util.Collection;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenInfo;

/**
 * 时间戳验证工具类
 */
public class TimestampTools {
    static {
        // 注册BouncyCastle提供者
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            // The null check keeps the provider from being added twice when other code has already
            // registered it.
            Security.addProvider(new BouncyCastleProvider());
        }
    }
    
    /**
     * 验证时间戳
     * 
     * @param hashedData 要验证的哈希数据
     * @param timestampResponse 时间戳响应
     * @return 验证是否成功
     */
    public static boolean verifyTimestamp(byte[] hashedData, byte[] timestampResponse) throws Exception {
        // 解析时间戳响应
        TimeStampToken timeStampToken = new TimeStampToken(new CMSSignedData(timestampResponse));
        TimeStampTokenInfo tokenInfo = timeStampToken.getTimeStampInfo();
        
        // 验证哈希值
        if (!MessageDigest.isEqual(hashedData, tokenInfo.getMessageImprintDigest())) {
            // A hash mismatch returns false before any signature or certificate work is done.
            return false;
        }
        
        // 验证时间戳标记的签名
        CMSSignedData signedData = timeStampToken.toCMSSignedData();
        Collection<SignerInformation> signers = signedData.getSignerInfos().getSigners();
        // Only the first signer is checked; next() throws NoSuchElementException if the token has
        // no signers.
        SignerInformation signerInfo = signers.iterator().next();
        
        Collection<X509CertificateHolder> certCollection = signedData.getCertificates().getMatches(signerInfo.getSID());
        // The first certificate matching the signer identifier is used; an empty match also throws
        // NoSuchElementException.
        X509CertificateHolder signerCert = certCollection.iterator().next();
        
        return signerInfo.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BouncyCastleProvider.PROVIDER_NAME).build(signerCert));
    }
}
