package com.obrenor.contract.intent.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.obrenor.common.MainOutput;

import com.obrenor.contract.intent.sdk.util.vtn.CsrDTO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrResultVO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrUtils;
import com.obrenor.contract.intent.sdk.util.vtn.CsrUtils.KeyAlgorithmType;


import org.junit.jupiter.api.Test;

class CsrUtilsTest {

    static CsrDTO request(String keyAlgorithm, String keySize, String signAlgorithm) {
        CsrDTO dto = new CsrDTO();
        dto.setKeyAlgorithm(keyAlgorithm);
        dto.setKeySize(keySize);
        dto.setSignAlgorithm(signAlgorithm);
        dto.setOrgName("组织");
        dto.setCountry(" cn ");
        dto.setIdNumber("91110000MA0000000T");
        dto.setMasterDomain("example.com");
        return dto;
    }

    @Test
    void generatedCsrsParseBackAndMapToAFullDto() {
        CsrResultVO rsa = CsrUtils.genCSR(request("RSA", "2048", "SHA256withRSA"));
        assertTrue(rsa.getPrivateKey().contains("RSA PRIVATE KEY"));
        CsrDTO parsed = CsrUtils.parseCsr(rsa.getCsr(), true);
        assertEquals("组织", parsed.getOrgName());
        assertEquals("CN", parsed.getCountry());
        assertEquals("91110000MA0000000T", parsed.getIdNumber());
        assertEquals("example.com", parsed.getMasterDomain());
        assertEquals("RSA2048", parsed.getKeySize());
        CsrDTO full = CsrUtils.getCsrDTO(parsed);
        assertEquals("2048", full.getKeySize());
        assertEquals("SHA256withRSA", full.getSignAlgorithm());
        assertNotNull(CsrUtils.getCsrPublicKeyData(rsa.getCsr()));

        String[][] ecc = {{"256", "sha256", "SHA256withECDSA"}, {"384", "sha384", "SHA384withECDSA"},
                {"512", "sha512-ecc-hybrid", "SHA512withECDSA"}};
        for (String[] c : ecc) {
            CsrDTO dto = CsrUtils.parseCsr(CsrUtils.genCSR(request("ECC", c[0], c[1])).getCsr(), false);
            assertEquals("ECC", dto.getKeyAlgorithm());
            assertEquals(c[2], CsrUtils.getCsrDTO(dto).getSignAlgorithm());
        }
        assertEquals("ECC521", CsrUtils.parseCsr(CsrUtils.genCSR(request("ECC", "512", "sha512")).getCsr(), false).getKeySize());
    }

    @Test
    void unsupportedInputGivesNull() {
        assertNull(CsrUtils.genCSR(request("SM2", "256", "sm3")));
        assertNull(CsrUtils.genCSR(request("ECC", "192", "sha256")));
        assertNull(CsrUtils.parseCsr("not a csr", false));
        assertNull(CsrUtils.getCsrPublicKeyData("not a csr"));
    }

    @Test
    void selectSignAlgorithmUsesTheFirstSixCharacters() {
        assertEquals("SHA384withRSA", CsrUtils.selectSignAlgorithm("SHA384withRSA", KeyAlgorithmType.RSA));
        assertEquals("SHA256withECDSA", CsrUtils.selectSignAlgorithm("sha256-ecc-hybrid", KeyAlgorithmType.ECC));
        assertEquals("SM3withSM2", CsrUtils.selectSignAlgorithm("anything", KeyAlgorithmType.SM2));
        assertThrows(IllegalArgumentException.class, () -> CsrUtils.selectSignAlgorithm("SHA1withRSA", KeyAlgorithmType.RSA));
    }

    @Test
    void mainPrintsACsrAndItsKeys() throws Exception {
        String printed = MainOutput.of(CsrUtils::main);
        assertTrue(printed.contains("-----BEGIN CERTIFICATE REQUEST-----"));
        assertTrue(printed.contains("-----BEGIN RSA PRIVATE KEY-----"));
        assertTrue(printed.contains("-----BEGIN PUBLIC KEY-----"));
    }
}
