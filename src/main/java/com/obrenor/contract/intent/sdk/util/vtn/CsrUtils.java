/*
 * Creates and reads PKCS#10 certificate signing requests with Bouncy Castle. The one-argument
 * genCSR picks a key type from the DTO's key algorithm and hands off to the two-argument genCSR,
 * which runs generateKeyPair, buildSubject and selectSignAlgorithm, signs the request and returns
 * the public key, private key and CSR as PEM text. parseCsr works the other way: it maps a PEM
 * (or, for ACME, header-stripped Base64) request back onto a CsrDTO, with subject fields, key
 * algorithm label, key size and signature label. getCsrDTO turns caller-facing algorithm names
 * into the forms genCSR needs. Most failures are logged and returned as null rather than thrown.
 */
package com.obrenor.contract.intent.sdk.util.vtn;

import cn.com.obrenor.common.pki.constant.PkiConstants;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ObjectUtils;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;

@Slf4j
public class CsrUtils {


    /**
     * 获取csr中的公钥数据
     *
     * @param csr
     */
    public static String getCsrPublicKeyData(String csr) {
        // Only the first PEM object is read. Blank input makes readObject return null, so the
        // method returns null; a PEM object that is not a CSR fails the cast and is logged, also
        // giving null.
        try (StringReader mStringReader = new StringReader(csr)) {
            PEMParser mPEMParser = new PEMParser(mStringReader);
            PKCS10CertificationRequest mPKCS10CertificationRequest = (PKCS10CertificationRequest) mPEMParser.readObject();
            if (ObjectUtils.isNotEmpty(mPKCS10CertificationRequest)) {
                SubjectPublicKeyInfo pkInfo = mPKCS10CertificationRequest.getSubjectPublicKeyInfo();
                // The result is the string form of the subject public key bit string, not a PEM or
                // Base64 key.
                return pkInfo.getPublicKeyData().toString();
            }
        } catch (Exception ex) {
            log.error("getCsrPublicKeyData:", ex);
        }
        return null;
    }

    public static CsrResultVO genCSR(CsrDTO csrDTO) {
        // Only RSA and ECC key algorithms are accepted here, so KeyAlgorithmType.SM2 is reachable
        // only by calling the two-argument overload directly.
        if (AlgorithmEnums.RSA.getValue().equals(csrDTO.getKeyAlgorithm())) {
            return genCSR(csrDTO, KeyAlgorithmType.RSA);
        } else if (AlgorithmEnums.ECC.getValue().equals(csrDTO.getKeyAlgorithm())) {
            return genCSR(csrDTO, KeyAlgorithmType.ECC);
        } else {
            log.error("签名算法非法：" + csrDTO.getSignAlgorithm());
            return null;
        }
    }


    /**
     * 填充完整CsrDTO对象
     *
     * @param oldDTO oldDTO
     * @return CsrDTO
     */
    public static CsrDTO getCsrDTO(CsrDTO oldDTO) {
        // Only key algorithm, key size and signature algorithm are carried over; subject fields on
        // the new DTO are left unset.
        CsrDTO newDTO = new CsrDTO();
        newDTO.setKeyAlgorithm(oldDTO.getKeyAlgorithm());
        // Strips any RSA or ECC value text from the key size so that generateKeyPair can parse
        // what remains with Integer.parseInt. A null key size throws here.
        newDTO.setKeySize(oldDTO.getKeySize().replace(AlgorithmEnums.RSA.getValue(), "").replace(AlgorithmEnums.ECC.getValue(), ""));
        String signAlg = null;
        // Names are matched after trimming and ignoring case. The plain SHA names map to RSA
        // signatures and the "-ecc-hybrid" names map to ECDSA. Any other name leaves signAlg null,
        // and a null input name throws on trim.
        if ("sha2-256".equalsIgnoreCase(oldDTO.getSignAlgorithm().trim())) {
            signAlg = "SHA256withRSA";
        } else if ("sha384".equalsIgnoreCase(oldDTO.getSignAlgorithm().trim())) {
            signAlg = "SHA384withRSA";
        } else if ("sha512".equalsIgnoreCase(oldDTO.getSignAlgorithm().trim())) {
            signAlg = "SHA512withRSA";
        } else if ("sha256-ecc-hybrid".equalsIgnoreCase(oldDTO.getSignAlgorithm().trim())) {
            signAlg = "SHA256withECDSA";
        } else if ("sha384-ecc-hybrid".equalsIgnoreCase(oldDTO.getSignAlgorithm().trim())) {
            signAlg = "SHA384withECDSA";
        } else if ("sha512-ecc-hybrid".equalsIgnoreCase(oldDTO.getSignAlgorithm().trim())) {
            signAlg = "SHA512withECDSA";
        }
        newDTO.setSignAlgorithm(signAlg);
        return newDTO;
    }

    /**
     * Demo entry point: builds an RSA 2048 request and prints the CSR, private key and public key
     * PEM strings.
     */
    public static void main(String[] args) throws Exception {
        CsrDTO genKeyPair = new CsrDTO();
        genKeyPair.setKeySize("2048");
        genKeyPair.setKeyAlgorithm(AlgorithmEnums.RSA.getValue());
        genKeyPair.setSignAlgorithm(AlgorithmEnums.SHA256WITHRSA.getValue());
        genKeyPair.setOrgName("示例组织");
        CsrResultVO csrResultVO = CsrUtils.genCSR(genKeyPair);
        System.out.println(csrResultVO.getCsr());
        System.out.println(csrResultVO.getPrivateKey());
        System.out.println(csrResultVO.getPublicKey());
        System.out.println("----------------------------------------------------");
        System.out.println("-----------------------pki-------------------------------------------------");
    }


    public static CsrDTO parseCsr(String csr, boolean isAcmeCsr) {
        log.info("----开始解析CSR----");
        StringReader mStringReader = null;
        PEMParser mPemParser = null;
        try {
            CsrDTO csrDTO = new CsrDTO();
            mStringReader = new StringReader(csr);
            mPemParser = new PEMParser(mStringReader);
            // The first PEM object is always read. When isAcmeCsr is set, that result is replaced
            // by a second parse of the same text through csrBase64ToPKC10Object.
            PKCS10CertificationRequest mPkcs10CertificationRequest = (PKCS10CertificationRequest) mPemParser.readObject();
            if (isAcmeCsr) {
                mPkcs10CertificationRequest = csrBase64ToPKC10Object(csr);
            }
            X500Name subject = mPkcs10CertificationRequest.getSubject();
            // Every attribute of every RDN is visited. If an attribute type repeats, the last
            // value wins. OU is stored as idNumber and CN as masterDomain, which mirrors
            // buildSubject.
            for (RDN rdn : subject.getRDNs()) {
                for (AttributeTypeAndValue tv : rdn.getTypesAndValues()) {
                    if (BCStyle.C.equals(tv.getType())) {
                        csrDTO.setCountry(tv.getValue().toString());
                    } else if (BCStyle.O.equals(tv.getType())) {
                        csrDTO.setOrgName(tv.getValue().toString());
                    } else if (BCStyle.OU.equals(tv.getType())) {
                        csrDTO.setIdNumber(tv.getValue().toString());
                    } else if (BCStyle.L.equals(tv.getType())) {
                        csrDTO.setCity(tv.getValue().toString());
                    } else if (BCStyle.ST.equals(tv.getType())) {
                        csrDTO.setProvince(tv.getValue().toString());
                    } else if (BCStyle.E.equals(tv.getType())) {
                        csrDTO.setEmail(tv.getValue().toString());
                    } else if (BCStyle.CN.equals(tv.getType())) {
                        csrDTO.setMasterDomain(tv.getValue().toString());
                    }
                }
            }
            //获取公钥算法
            String keyAlgorithm = "";

            SubjectPublicKeyInfo pkInfo = mPkcs10CertificationRequest.getSubjectPublicKeyInfo();
            AlgorithmIdentifier keyAlg = pkInfo.getAlgorithm();
            String keyAlgOid = keyAlg.getAlgorithm().getId();
            // SM2 is recognised by the key's algorithm parameters (the curve identifier) rather
            // than by the algorithm OID, and it is tested first. If the parameters are absent,
            // toString throws, and the catch below turns the whole parse into null.
            if (PkiConstants.SM2_OID.equals(keyAlg.getParameters().toString())) {
                keyAlgorithm = "SM2";
            } else if (AlgorithmEnums.ECC.getCode().equals(keyAlgOid)) {
                keyAlgorithm = AlgorithmEnums.ECC.getDesc();
            } else if (AlgorithmEnums.RSA.getCode().equals(keyAlgOid)) {
                keyAlgorithm = AlgorithmEnums.RSA.getDesc();
            }

            csrDTO.setKeyAlgorithm(keyAlgorithm);
            //用BC解析公钥以获取密钥位数

            int keySize = 0;
            if (keyAlgorithm.equalsIgnoreCase(AlgorithmEnums.RSA.getDesc())) {
                RSAKeyParameters rsa = (RSAKeyParameters) PublicKeyFactory.createKey(pkInfo);
                // RSA size is the modulus bit length, for example 2048 for a 2048-bit key.
                keySize = rsa.getModulus().bitLength();
            } else if (keyAlgorithm.equalsIgnoreCase(AlgorithmEnums.ECC.getDesc()) || "SM2".equals(keyAlgorithm)) {
                ECKeyParameters ec = (ECKeyParameters) PublicKeyFactory.createKey(pkInfo);
                // EC size is the curve field size: 256 for prime256v1 or sm2p256v1, 384 for
                // secp384r1, and 521 for secp521r1. So a key that generateKeyPair made from size
                // "512" reads back as 521.
                keySize = ec.getParameters().getCurve().getFieldSize();
            }
            // The key size is stored with the algorithm label in front, e.g. the RSA label
            // followed by "2048", while SM2 stores only "SM2". An unrecognised key algorithm
            // leaves keyAlgorithm empty and keySize "0".
            if (!"SM2".equals(keyAlgorithm)) {
                csrDTO.setKeySize(keyAlgorithm + keySize);
            } else {
                csrDTO.setKeySize(keyAlgorithm);
            }

            //签名算法
            if (AlgorithmEnums.SHA1WITHRSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA1WITHRSA.getDesc());
            } else if (AlgorithmEnums.SHA256WITHRSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA256WITHRSA.getDesc());
            } else if (AlgorithmEnums.SHA384WITHRSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA384WITHRSA.getDesc());
            } else if (AlgorithmEnums.SHA512WITHRSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA512WITHRSA.getDesc());
            } else if (AlgorithmEnums.SHA224WITHRSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA224WITHRSA.getDesc());
            } else if (AlgorithmEnums.SHA256WITHECDSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA256WITHECDSA.getDesc());
            } else if (AlgorithmEnums.SHA384WITHECDSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA384WITHECDSA.getDesc());
            } else if (AlgorithmEnums.SHA512WITHECDSA.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm(AlgorithmEnums.SHA512WITHECDSA.getDesc());
            } else if (AlgorithmEnums.SM2.getCode().equals(mPkcs10CertificationRequest.getSignatureAlgorithm().getAlgorithm().getId())) {
                csrDTO.setSignAlgorithm("SM2");
            }
            // The reader and parser are closed in the finally block on both the success and the
            // failure path, each in its own try so that one failed close does not skip the other.
            return csrDTO;
        } catch (Exception ex) {
            log.error("解析CSR异常：", ex);
            return null;
        } finally {
            try {
                if (mStringReader != null) {
                    mStringReader.close();
                }
            } catch (Exception ex) {
                log.error("解析CSR异常：{}", ex);
            }
            try {
                if (mPemParser != null) {
                    mPemParser.close();
                }
            } catch (Exception ex) {
                log.error("解析CSR异常：{}", ex);
            }
        }
    }

    /**
     * Accepts either PEM text or bare Base64. Registering the provider on each call is harmless,
     * because Security.addProvider does nothing when a provider of that name is already installed.
     */
    public static PKCS10CertificationRequest csrBase64ToPKC10Object(String csrBase64) throws Exception {
        // 去掉头部-----BEGIN CERTIFICATE REQUEST-----和尾部-----END CERTIFICATE REQUEST-----
        Security.addProvider(new BouncyCastleProvider());
        try {
            // The label argument is not used for matching; any BEGIN/END line is dropped.
            csrBase64 = removeHeaderFooter(csrBase64, "CERTIFICATE REQUEST");
            byte[] data = Base64.decodeBase64(csrBase64);
            // Malformed DER makes the constructor throw IOException, which is rethrown as
            // IllegalArgumentException without the cause.
            return new PKCS10CertificationRequest(data);
        } catch (IOException ex) {
            log.error("----csrBase64ToPKC10Object 异常 ----:{}", ex);
            throw new IllegalArgumentException("Bad CSR");
        }
    }

    /**
     * Keeps every line that has neither "-----BEGIN" nor "-----END" in it and ends each kept line
     * with a newline, so empty input gives an empty string. The remove argument is used only in
     * the log message.
     */
    static String removeHeaderFooter(String b64, String remove) {
        log.info("removeHeaderFooter: {}", remove);
        BufferedReader in = new BufferedReader(new StringReader(b64));
        StringBuilder builder = new StringBuilder();

        try {
            String str;

            while ((str = in.readLine()) != null) {
                if (!str.contains("-----BEGIN") && !str.contains("-----END")) {
                    builder.append(str).append("\n");
                }
            }
        } catch (Exception e) {
            log.error("Could not remove header", e);
        }

        return builder.toString();
    }


    /*
    用途：生成CSR
    @param algorithmType 密钥算法类型
     */
    public static CsrResultVO genCSR(CsrDTO csrDTO, KeyAlgorithmType algorithmType) {
        log.debug("生成 {} 的CSR***************", algorithmType);
        JcaPEMWriter jcawPublicKey = null;
        JcaPEMWriter jcawPrivate = null;
        JcaPEMWriter jcawCsr = null;
        try {
            // The provider has to be registered before generateKeyPair asks for "BC" by name;
            // otherwise KeyPairGenerator.getInstance fails with a missing-provider error.
            Security.addProvider(new BouncyCastleProvider());

            String provider = "BC";
            KeyPair keypair = generateKeyPair(csrDTO, algorithmType, provider);
            PublicKey publicKey = keypair.getPublic();
            PrivateKey privateKey = keypair.getPrivate();

            X500Name subject = buildSubject(csrDTO);
            // Throws for an unsupported signature name. Like every failure in this method, this
            // ends in the catch below and the method returns null.
            String signAlg = selectSignAlgorithm(csrDTO.getSignAlgorithm(), algorithmType);

            // The request carries the public key's X.509 SubjectPublicKeyInfo encoding and is
            // signed with the matching private key, so both must come from the same generated
            // pair.
            PKCS10CertificationRequestBuilder csrBuilder = new PKCS10CertificationRequestBuilder(subject, SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
            JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder(signAlg);
            ContentSigner contentSigner = signerBuilder.build(privateKey);
            PKCS10CertificationRequest csr = csrBuilder.build(contentSigner);

            CsrResultVO result = new CsrResultVO();
            // 导出 PEM 格式的结果
            StringWriter swPublicKey = new StringWriter();
            // Each PEM writer is kept in a field-level local so that the finally block can close
            // it even when a later step throws.
            jcawPublicKey = new JcaPEMWriter(swPublicKey);
            jcawPublicKey.writeObject(publicKey);
            jcawPublicKey.flush();
            result.setPublicKey(swPublicKey.toString());

            StringWriter swPrivate = new StringWriter();
            jcawPrivate = new JcaPEMWriter(swPrivate);
            jcawPrivate.writeObject(privateKey);
            jcawPrivate.flush();
            result.setPrivateKey(swPrivate.toString());

            StringWriter swCsr = new StringWriter();
            jcawCsr = new JcaPEMWriter(swCsr);
            jcawCsr.writeObject(csr);
            jcawCsr.flush();
            result.setCsr(swCsr.toString());

            return result;
        } catch (Exception e) {
            log.error("生成 {} CSR 异常：{}", algorithmType, e);
            return null;
        } finally {
            // 关闭文件流
            closeWriter(jcawPublicKey, "jcawPublicKey");
            closeWriter(jcawPrivate, "jcawPrivate");
            closeWriter(jcawCsr, "jcawCsr");

            log.debug("结束 {} 生成*******", algorithmType);
        }
    }

    /**
     * The DTO's key size must be a plain decimal string, such as the output of getCsrDTO;
     * non-numeric text throws NumberFormatException. For SM2 the key size is ignored.
     */
    public static KeyPair generateKeyPair(CsrDTO csrDTO, KeyAlgorithmType type, String provider) throws Exception {
        KeyPairGenerator kpGen;
        switch (type) {
            case RSA:
                // RSA
                kpGen = KeyPairGenerator.getInstance("RSA", provider);
                kpGen.initialize(Integer.parseInt(csrDTO.getKeySize()), new SecureRandom());
                break;
            case ECC:
                // ECC
                kpGen = KeyPairGenerator.getInstance("EC", provider);
                int keyLength = Integer.parseInt(csrDTO.getKeySize());
                // Only 256, 384 and 512 are accepted for ECC, and 512 selects secp521r1, a 521-bit
                // curve. Any other size throws IllegalArgumentException.
                if (keyLength == 256) {
                    kpGen.initialize(new ECGenParameterSpec("prime256v1"), new SecureRandom());
                } else if (keyLength == 384) {
                    kpGen.initialize(new ECGenParameterSpec("secp384r1"), new SecureRandom());
                } else if (keyLength == 512) {
                    kpGen.initialize(new ECGenParameterSpec("secp521r1"), new SecureRandom());
                } else {
                    throw new IllegalArgumentException("ECC keyLength 非法");
                }
                break;
            case SM2:
                // SM2
                kpGen = KeyPairGenerator.getInstance("EC", provider);
                // SM2 uses the general EC generator with the named curve sm2p256v1 from Bouncy
                // Castle.
                kpGen.initialize(new ECNamedCurveGenParameterSpec("sm2p256v1"), new SecureRandom());
                break;
            default:
                throw new IllegalArgumentException("未知算法类型");
        }
        return kpGen.generateKeyPair();
    }

    /**
     * RDNs are added in the order CN, O, C, ST, L, E, OU. Null fields are skipped but empty
     * strings are still added; only email is also skipped when it is blank. Country is
     * upper-cased.
     */
    public static X500Name buildSubject(CsrDTO csrDTO) {
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);

        if (csrDTO.getMasterDomain() != null) {
            builder.addRDN(BCStyle.CN, csrDTO.getMasterDomain().trim());
        }
        if (csrDTO.getOrgName() != null) {
            builder.addRDN(BCStyle.O, csrDTO.getOrgName().trim());
        }
        if (csrDTO.getCountry() != null) {
            builder.addRDN(BCStyle.C, csrDTO.getCountry().trim().toUpperCase());
        }
        if (csrDTO.getProvince() != null) {
            builder.addRDN(BCStyle.ST, csrDTO.getProvince().trim());
        }
        if (csrDTO.getCity() != null) {
            builder.addRDN(BCStyle.L, csrDTO.getCity().trim());
        }
        if (csrDTO.getEmail() != null && !csrDTO.getEmail().trim().isEmpty()) {
            builder.addRDN(BCStyle.E, csrDTO.getEmail().trim());
        }
        if (csrDTO.getIdNumber() != null) {
            builder.addRDN(BCStyle.OU, csrDTO.getIdNumber().trim());
        }
        return builder.build();
    }

    public static String selectSignAlgorithm(String inputAlg, KeyAlgorithmType type) {
        // Only the first six characters decide the digest, for example "SHA384withECDSA" gives
        // "sha384". This runs before the switch, so input shorter than six characters throws
        // StringIndexOutOfBoundsException even for SM2, and "sha2-256" gives "sha2-2", which
        // matches nothing.
        String signAlg = inputAlg.substring(0, 6).toLowerCase();
        switch (type) {
            case RSA:
                if ("sha256".equals(signAlg)) {
                    return "SHA256withRSA";
                } else if ("sha384".equals(signAlg)) {
                    return "SHA384withRSA";
                } else if ("sha512".equals(signAlg)) {
                    return "SHA512withRSA";
                }
                break;
            case ECC:
                if ("sha256".equals(signAlg)) {
                    return "SHA256withECDSA";
                } else if ("sha384".equals(signAlg)) {
                    return "SHA384withECDSA";
                } else if ("sha512".equals(signAlg)) {
                    return "SHA512withECDSA";
                }
                break;
            case SM2:
                // SM2 always signs with SM3withSM2, whatever digest was requested.
                return "SM3withSM2";
        }
        // Reached when an RSA or ECC request asks for a digest other than SHA-256, SHA-384 or
        // SHA-512.
        throw new IllegalArgumentException(type + " 签名算法非法：" + signAlg);
    }

    /**
     * Closes the writer if it is not null and logs, rather than throws, an IOException, so one
     * failed close does not stop the others in genCSR's finally block.
     */
    public static void closeWriter(Closeable writer, String name) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                log.error("关闭 {} 文件流异常：{}", name, e);
            }
        }
    }

    /**
     * Selects the key generator and signature family in generateKeyPair and selectSignAlgorithm.
     */
    public enum KeyAlgorithmType {
        RSA,
        ECC,
        SM2;
    }
}
