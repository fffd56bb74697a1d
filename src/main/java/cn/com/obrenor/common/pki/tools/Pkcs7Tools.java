package cn.com.obrenor.common.pki.tools;

import cn.com.obrenor.common.pki.exception.PkiErrorException;
import cn.com.obrenor.common.pki.signature.BcProviderLoader;
import cn.com.obrenor.common.pki.signature.ObrenorPkcs7;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DLSet;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

/**
 * 此工具类提供对于pkcs7数据的操作方法
 * 
 * @classname Pkcs7Tools.java
 */
public class Pkcs7Tools extends BcProviderLoader {

    /**
     * 构造pkcs7签名，使用SHA256摘要算法及RSA签名算法
     * 
     * @param digest 需要签名的摘要数据（二进制）
     * @param privateKey 进行签名所需的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名数据
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sha256DigestWithRsa(byte[] digest, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return ObrenorPkcs7.sha256DigestWithRsa(digest, privateKey, signingChain);
    }

    /**
     * 构造pkcs7签名，使用SHA1摘要算法及RSA签名算法
     * 
     * @param digest 需要签名的摘要数据（二进制）
     * @param privateKey 进行签名所需的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名数据
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sha1DigestWithRsa(byte[] digest, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return ObrenorPkcs7.sha1DigestWithRsa(digest, privateKey, signingChain);
    }

    /**
     * 构造pkcs7签名，使用Sha256摘要算法及RSA签名算法
     * 
     * @param rawBytes 用于签名的原始数据（该数据将会被做Sha256摘要后进行RSA签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sha256WithRsa(byte[] rawBytes, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return ObrenorPkcs7.sha256WithRsa(rawBytes, privateKey, signingChain);
    }

    /**
     * 构造pkcs7签名，使用Sha1摘要算法及RSA签名算法
     * 
     * @param rawBytes 用于签名的原始数据（该数据将会被做Sha1摘要后进行RSA签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sha1WithRsa(byte[] rawBytes, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return ObrenorPkcs7.sha1WithRsa(rawBytes, privateKey, signingChain);
    }

    /**
     * 对构造的pkcs7签名进行验证签名以及验证消息摘要是否一致
     * 
     * @param rawBytes 用于摘要的原始数据
     * @param p7 pkcs7签名内容
     * @return true - 验证签名以及摘要通过<br>
     *         false - 验证签名或摘要不通过
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws CertificateException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     */
    public static boolean verify(byte[] rawBytes, byte[] p7) throws SignatureException, NoSuchAlgorithmException, CMSException, CertificateException, OperatorCreationException {
        return ObrenorPkcs7.verify(rawBytes, p7);
    }

    /**
     * 对构造的pkcs7签名进行验证签名以及验证消息摘要是否一致
     * 
     * @param digest 摘要数据
     * @param digestAlgo 摘要算法
     * @param p7 pkcs7签名内容
     * @return true - 验证签名以及摘要通过<br>
     *         false - 验证签名或摘要不通过
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws CertificateException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     */
    public static boolean verifyDigest(byte[] digest, String digestAlgo, byte[] p7) throws SignatureException, NoSuchAlgorithmException, CMSException, CertificateException, OperatorCreationException {
        return ObrenorPkcs7.verifyDigest(digest, digestAlgo, p7);
    }

    /**
     * 构造pkcs7签名，使用Sha256摘要算法及RSA签名算法对授权属性进行签名
     * 
     * @param authAttr 用于签名的授权属性（该数据将会被做Sha256摘要后进行RSA签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sha256WithRsaByAuthAttr(byte[] authAttr, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return signByAuthAttr(authAttr, privateKey, signingChain, "Sha256WithRsa");
    }

    /**
     * 构造pkcs7签名，使用Sm3摘要算法及Sm2签名算法
     * 
     * @param rawBytes 用于签名的原始数据（该数据将会被做Sm3摘要后进行Sm2签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sm3WithSm2(byte[] rawBytes, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return sign(rawBytes, privateKey, signingChain, "Sm3WithSm2");
    }

    /**
     * 构造pkcs7签名，使用Sm3摘要算法及Sm2签名算法对授权属性进行签名
     * 
     * @param authAttr 用于签名的授权属性（该数据将会被做Sm3摘要后进行Sm2签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sm3WithSm2ByAuthAttr(byte[] authAttr, PrivateKey privateKey, Certificate[] signingChain) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        return signByAuthAttr(authAttr, privateKey, signingChain, "Sm3WithSm2");
    }

    /**
     * 构造pkcs7签名，自定义签名算法
     * 
     * @param rawBytes 用于签名的原始数据（该数据将会被做相应摘要后进行相应签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @param signAlg 有效的签名算法
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] sign(byte[] rawBytes, PrivateKey privateKey, Certificate[] signingChain, String signAlg) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        Store certs = new JcaCertStore(Arrays.asList(signingChain));
        ContentSigner signer = new JcaContentSignerBuilder(signAlg).setProvider("BC").build(privateKey);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addCertificates(certs);
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(signer, (X509Certificate) signingChain[0]));
        CMSTypedData msg = new CMSProcessableByteArray(rawBytes);
        CMSSignedData sigData = generator.generate(msg, false);
        return sigData.getEncoded();
    }

    /**
     * 构造pkcs7签名，使用指定的签名算法对授权属性进行签名
     * 
     * @param authAttr 用于签名的授权属性（该数据将会被做相应摘要后进行相应签名）
     * @param privateKey 用于签名的私钥
     * @param signingChain 签名所需的证书链，证书链中的第一个证书为进行签名的证书
     * @param signAlg 有效的签名算法
     * @return 生成的pkcs7签名
     * @throws NoSuchAlgorithmException 当签名发生异常的时候，抛出此异常
     * @throws InvalidKeyException 当签名发生异常的时候，抛出此异常
     * @throws SignatureException 当签名发生异常的时候，抛出此异常
     * @throws OperatorCreationException 当签名发生异常的时候，抛出此异常
     * @throws CertificateEncodingException 当签名发生异常的时候，抛出此异常
     * @throws CMSException 当签名发生异常的时候，抛出此异常
     * @throws IOException 当签名发生异常的时候，抛出此异常
     */
    public static byte[] signByAuthAttr(byte[] authAttr, PrivateKey privateKey, Certificate[] signingChain, String signAlg) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, OperatorCreationException, CertificateEncodingException, CMSException, IOException {
        ASN1EncodableVector asn1EncodableVector = decodeAuthAttr(authAttr);
        AttributeTable signedAttributesTable = new AttributeTable(asn1EncodableVector);
        DefaultSignedAttributeTableGenerator signedAttributeGenerator = new DefaultSignedAttributeTableGenerator(signedAttributesTable);
        SignerInfoGeneratorBuilder signerInfoBuilder = new SignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());
        signerInfoBuilder.setSignedAttributeGenerator(signedAttributeGenerator);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder(signAlg);
        contentSignerBuilder.setProvider("BC");
        generator.addSignerInfoGenerator(signerInfoBuilder.build(contentSignerBuilder.build(privateKey), new X509CertificateHolder(((X509Certificate) signingChain[0]).getEncoded())));
        ArrayList<X509CertificateHolder> signingChainHolder = new ArrayList<>();
        for (Certificate cert : signingChain) {
            signingChainHolder.add(new X509CertificateHolder(cert.getEncoded()));
        }
        generator.addCertificates(new JcaCertStore(signingChainHolder));
        return generator.generate(new CMSAbsentContent(), true).getEncoded();
    }

    /**
     * 构造授权属性编码
     * 
     * @param digest 摘要
     * @param signingTime 签名时间
     * @return 授权属性集合的DER编码
     */
    public static byte[] buidAuthAttrEncoded(byte[] digest, Date signingTime) {
        try {
            return new DERSet(buidAuthAttr(digest, signingTime)).getEncoded("DER");
        } catch (IOException e) {
            throw new PkiErrorException(1, "生成授权属性数据异常", e);
        }
    }

    /**
     * 构造授权属性
     * 
     * @param digest 摘要
     * @param signingTime 签名时间
     * @return 内容类型、签名时间及消息摘要授权属性
     */
    public static ASN1EncodableVector buidAuthAttr(byte[] digest, Date signingTime) {
        ASN1EncodableVector attribute = new ASN1EncodableVector();
        ASN1EncodableVector v;
        // 内容类型授权属性
        v = new ASN1EncodableVector();
        v.add(new ASN1ObjectIdentifier("1.2.840.113549.1.9.3"));
        v.add(new DERSet(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1")));

        attribute.add(new DERSequence(v));

        // 签名时间授权属性
        v = new ASN1EncodableVector();
        v.add(new ASN1ObjectIdentifier("1.2.840.113549.1.9.5"));

        v.add(new DERSet(new DERUTCTime(signingTime)));
        attribute.add(new DERSequence(v));

        // 消息摘要授权属性
        v = new ASN1EncodableVector();
        v.add(new ASN1ObjectIdentifier("1.2.840.113549.1.9.4"));

        v.add(new DERSet(new DEROctetString(digest)));
        attribute.add(new DERSequence(v));

        return attribute;
    }

    /**
     * 解码授权属性
     * 
     * @param authAttr DER编码的授权属性集合
     * @return 授权属性
     * @throws IOException 当解码发生异常的时候，抛出此异常
     */
    public static ASN1EncodableVector decodeAuthAttr(byte[] authAttr) throws IOException {
        ASN1InputStream authAttrStream = new ASN1InputStream(new ByteArrayInputStream(authAttr));

        ASN1EncodableVector authAttributes = new ASN1EncodableVector();

        DLSet dlSet = (DLSet) authAttrStream.readObject();
        dlSet.forEach(i -> authAttributes.add(i));
        return authAttributes;
    }

    /**
     * 构造时间戳
     * 
     * @param timeStampToken 时间戳令牌
     * @return 包含时间戳令牌的非授权属性
     */
    protected static ASN1EncodableVector buildTsa(byte[] timeStampToken) throws IOException {
        String idTimeStampToken = "1.2.840.113549.1.9.16.2.14";

        ASN1InputStream tokenStream = new ASN1InputStream(new ByteArrayInputStream(timeStampToken));

        ASN1EncodableVector unauthAttributes = new ASN1EncodableVector();
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1ObjectIdentifier(idTimeStampToken));
        ASN1Sequence seq = (ASN1Sequence) tokenStream.readObject();
        v.add(new DERSet(seq));
        unauthAttributes.add(new DERSequence(v));
        return unauthAttributes;
    }

    public static void main(String[] args) throws CertificateException, SignatureException, NoSuchAlgorithmException, OperatorCreationException, CMSException {
        byte[] signData = Base64.getDecoder().decode("MIIGXgYJKoZIhvcNAQcCoIIGTzCCBksCAQExDzANBglghkgBZQMEAgEFADALBgkqhkiG9w0BBwGgggRjMIIEXzCCA0egAwIBAgIUPqiAK88dcPZ6PwtTvmlDTo8h8pwwDQYJKoZIhvcNAQELBQAwezELMAkGA1UEBhMCQ04xEzARBgNVBAoMCmlUcnVzQ2hpbmExHDAaBgNVBAsME0NoaW5hIFRydXN0IE5ldHdvcmsxOTA3BgNVBAMMMGlUcnVzQ2hpbmEgQ2xhc3MgMiBFbnRlcnByaXNlIFN1YnNjcmliZXIgQ0EgLSBHMzAeFw0yMjEwMjYwODA2NDFaFw0yMzEwMjcwODA2NDFaMIGXMR0wGwYDVQQKDBRyZWFsTmFtZV9lMjZ5MzIyMjIyMjEPMA0GA1UECwwGcGVyc29uMQ8wDQYDVQQLDAbmiqTnhacxNTAzBgNVBAsMLGNEWnJNVnJHUkdQVHZTSTJBSTR6TUNnRlQwdU52clJCSHRuZFZoVVlORFE9MR0wGwYDVQQDDBRyZWFsTmFtZV9lMjZ5MzIyMjIyMjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAJO85xnVPFV56GP2wYKTY+Po4vrJ3S2sc3opY8pLSgYb+OyHO/mJimET7JZh+2+8JZRu4JzmHNyekrRFnVyFKHzPTYRpb0bPAFUri5WSoFCH2SFZQ8A5k39QL2xGIzL0uWjqBTWE49MGjRwGxjurL95HIspAZm0KDuRD+4L1fwOEvDE54fakG+Y0l4bLUcQFGfH45PUP7L4D2NIJDUM8dlgPiRs864ON56D5PerSmk3tQLON8KRim9G7qjrkR80HzAwVwa6kxdhndO+1Wf9OcooiJq8atXM6ZCWuKezLIm3TkPfjSfJrRjQFWNyTxdyVkLcADgsJ1OM0M2MAfaxJEGUCAwEAAaOBvTCBujAJBgNVHRMEAjAAMAsGA1UdDwQEAwIEsDCBnwYDVR0fAQH/BIGUMIGRMIGOoIGLoIGIhoGFaHR0cDovL3RvcGNhLml0cnVzLmNvbS5jbi9wdWJsaWMvaXRydXNjcmw/Q0E9MkMxRDk3Mjg4REUxNEY4NUM2NjQwNjk4RkIyNDczOUFGNDdERkQxQSZzZz1IQUNDMDM0QkJFNDlCRDEwNDk1RTJERkRGMDU4MDQ5NjM3NzlCRERBNTdFQzANBgkqhkiG9w0BAQsFAAOCAQEAuDM3D6Ii7NKywlsaIPkrJ/b6VvrRjLnmXljWkml06Nj9y+9chV1wLfU3iENNrllvn7StlhPcMQNVu8yU0gPA/zujvW5v8IgbZV1wmiaFDSQucJfibr9ludDKNjSeeUhr9DXrlFcSn0uEei+/oLOL6qJofPtqXNvsWVQ0aSFlVbjvNHd1TggrXV8FAnV1JAik0pCWmEVPxOGbE9cqiMo0MWD1qyTGstI57vHxtghZqUcFHgdqA4wIxxT2ZFHbM0E/yp5Y14fY/V4Zt6MdjgoHMRofEt7AQKK1sxiEoIxCk8u4h3FTUm6Bryv/vosH1vM9IqkN4dy++bmVUGQekXuvkTGCAb8wggG7AgEBMIGTMHsxCzAJBgNVBAYTAkNOMRMwEQYDVQQKDAppVHJ1c0NoaW5hMRwwGgYDVQQLDBNDaGluYSBUcnVzdCBOZXR3b3JrMTkwNwYDVQQDDDBpVHJ1c0NoaW5hIENsYXNzIDIgRW50ZXJwcmlzZSBTdWJzY3JpYmVyIENBIC0gRzMCFD6ogCvPHXD2ej8LU75pQ06PIfKcMA0GCWCGSAFlAwQCAQUAMA0GCSqGSIb3DQEBAQUABIIBACUSlXnM1uAnKUa3E8Lpj+VHt+xAhaed9IXULEjqCuSoF9xoe0lV7Clqeu1Q9Ht6SadVE81v7GPvcNlx7FgtcDienPvV6gpYvaXLxoHi7EcDf5/qYsKiIF92iu8pNMPWk6QwngO//BLob9sbczznH9Z792IgA3UfvJAx0+ichWc887q8WHl9sDQH2id2poZTHj9G+7CmnVu39KnkmohjTWcgh6j7nRu+l2oclpVhZJJdoLrVRpXuR2L6Z4qT2bolQVDGbhCpe0yApJzbYnX7FVmsTmxwxv+OvHAhZwv/kygSwWpmnfcE9WoOr8/KS35YbJguCr284UcJL1dE2PfGceM=");
        byte[] hashData = Base64.getDecoder().decode("mQQJTCgoAnPV4Y+lHqFRB5bTk9B2td/2e9hg+kTQ6ik=");
        boolean verifyResult = Pkcs7Tools.verifyDigest(hashData, "SHA256", signData);
        System.out.println(verifyResult);

    }
}
