package com.obrenor.contract.intent.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import cn.com.obrenor.common.pki.tools.KeyPairTools;

import com.obrenor.contract.intent.sdk.client.HttpClient;
import com.obrenor.contract.intent.sdk.config.CloudConfig;
import com.obrenor.contract.intent.sdk.config.EnterpriseInfo;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.config.KeyMaterial;
import com.obrenor.contract.intent.sdk.exception.AlarmDecision;
import com.obrenor.contract.intent.sdk.exception.SDKException;
import com.obrenor.contract.intent.sdk.model.SceneEnum;
import com.obrenor.contract.intent.sdk.service.CertificateManager;
import com.obrenor.contract.intent.sdk.util.PemUtils;
import com.obrenor.contract.intent.sdk.util.vtn.CsrDTO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrResultVO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stub.CloudServiceStub;

/**
 * 通过云端服务替身（stubs/）验证 SDK 的启动、签名、巡检、告警与关闭。
 */
class IntentSignSdkTest {

    static final String NAME = "测试科技有限公司";
    static final String ID_NUMBER = "91110000MA0000000T";

    static CloudServiceStub stub;
    static CsrResultVO keys;

    @BeforeAll
    static void startStub() throws Exception {
        Properties tenants = new Properties();
        tenants.setProperty("tenants", "ok,other,expired,renew,optdiff");
        tenant(tenants, "ok", NAME, "365");
        tenant(tenants, "other", "别家公司", "365");
        tenant(tenants, "expired", NAME, "0");
        tenant(tenants, "renew", NAME, "10");
        tenant(tenants, "optdiff", NAME, "365");
        tenants.setProperty("optdiff.optEnterpriseName", "别名公司");
        stub = new CloudServiceStub(0, tenants).start();
        keys = genKeys(NAME);
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    @BeforeEach
    void clearStub() {
        stub.getRequestLog().clear();
        stub.getAlarms().clear();
    }

    static void tenant(Properties p, String id, String name, String validityDays) {
        p.setProperty(id + ".appId", "app");
        p.setProperty(id + ".appSecret", "secret");
        p.setProperty(id + ".serviceCode", "S1");
        p.setProperty(id + ".enterpriseName", name);
        p.setProperty(id + ".enterpriseIdNumber", ID_NUMBER);
        p.setProperty(id + ".validityDays", validityDays);
    }

    static CsrResultVO genKeys(String orgName) {
        CsrDTO dto = new CsrDTO();
        dto.setKeyAlgorithm("RSA");
        dto.setKeySize("2048");
        dto.setSignAlgorithm("SHA256withRSA");
        dto.setOrgName(orgName);
        return CsrUtils.genCSR(dto);
    }

    static InitConfig config(String configId, String appSecret, CsrResultVO keys) {
        return new InitConfig(new EnterpriseInfo(NAME, ID_NUMBER),
                new KeyMaterial(keys.getPublicKey(), keys.getPrivateKey(), keys.getCsr()),
                new CloudConfig(stub.getAddress(), "app", appSecret, "S1", configId))
                .withAlarmCallbackUrl(stub.getAddress() + CloudServiceStub.ALARM_PATH);
    }

    static boolean verifies(String data, String base64Signature, String publicKeyPem) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(PemUtils.pemToDer(publicKeyPem))));
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getDecoder().decode(base64Signature));
    }

    static JSONObject onlyAlarm() {
        assertEquals(1, stub.getAlarms().size(), stub.getAlarms().toString());
        return JSON.parseObject(stub.getAlarms().get(0));
    }

    static boolean called(String path) {
        return stub.getRequestLog().stream().anyMatch(line -> line.startsWith(path));
    }

    @Test
    void startSignShutdownAndStartAgain() throws Exception {
        IntentSignSdk sdk = IntentSignSdk.createAndInit(config("ok", "secret", keys));
        assertTrue(sdk.isReady());
        assertTrue(called(CloudServiceStub.BIND_PATH));
        assertTrue(stub.getAlarms().isEmpty());

        String signature = sdk.sign("待签名数据");
        assertTrue(verifies("待签名数据", signature, keys.getPublicKey()));
        assertEquals(signature, sdk.sign("待签名数据".getBytes(StandardCharsets.UTF_8)));

        long start = System.nanoTime();
        sdk.shutdown();
        // 关闭不等待数小时后才到的下一次巡检
        assertTrue(Duration.ofNanos(System.nanoTime() - start).getSeconds() < 10);
        assertFalse(sdk.isReady());
        SDKException e = assertThrows(SDKException.class, () -> sdk.sign("x"));
        assertEquals("SDK_NOT_INITIALIZED", e.getErrorCode());

        sdk.initialize();
        assertTrue(sdk.isReady());
        sdk.shutdown();
    }

    @Test
    void emptyInputIsRefusedBeforeTheInitCheck() {
        IntentSignSdk sdk = new IntentSignSdk(config("ok", "secret", keys));
        assertNull(assertThrows(SDKException.class, () -> sdk.sign(new byte[0])).getErrorCode());
        assertNull(assertThrows(SDKException.class, () -> sdk.sign("  ")).getErrorCode());
        assertEquals("SDK_NOT_INITIALIZED", assertThrows(SDKException.class, () -> sdk.sign("x")).getErrorCode());
    }

    @Test
    void csrOrganisationMismatchAlarms101WithoutCallingTheCloud() {
        IntentSignSdk sdk = IntentSignSdk.createAndInit(config("ok", "secret", genKeys("别家公司")));
        assertFalse(called(CloudServiceStub.BIND_PATH));
        JSONObject alarm = onlyAlarm();
        assertEquals("101", alarm.getString("code"));
        assertEquals("ok", alarm.getString("configId"));
        assertTrue(alarm.getLong("timestamp") > 0);
        assertTrue(sdk.isReady());
        sdk.shutdown();
    }

    @Test
    void cloudInconsistencyAlarms101AndExpiryAlarms102() {
        IntentSignSdk.createAndInit(config("other", "secret", keys)).shutdown();
        assertEquals("101", onlyAlarm().getString("code"));
        stub.getAlarms().clear();
        IntentSignSdk.createAndInit(config("expired", "secret", keys)).shutdown();
        assertEquals("102", onlyAlarm().getString("code"));
    }

    @Test
    void cloudFailureThrowsAndLeavesTheSdkNotReady() {
        IntentSignSdk sdk = new IntentSignSdk(config("unknown", "secret", keys));
        SDKException e = assertThrows(SDKException.class, sdk::initialize);
        assertEquals("404", e.getErrorCode());
        assertFalse(sdk.isReady());
        assertThrows(SDKException.class, () -> sdk.sign("x"));
    }

    @Test
    void wrongRequestSignatureIsRejected() {
        SDKException e = assertThrows(SDKException.class,
                () -> IntentSignSdk.createAndInit(config("ok", "wrong-secret", keys)));
        assertTrue(e.getMessage().startsWith("HTTP请求失败"), e.getMessage());
        assertTrue(stub.getRequestLog().get(0).contains("401"));
    }

    @Test
    void enterpriseCheckRenewsWhenAllowed() {
        IntentSignSdk sdk = new IntentSignSdk(config("renew", "secret", keys));
        sdk.testTask();
        assertTrue(called(CloudServiceStub.INFO_PATH));
        assertTrue(called(CloudServiceStub.BIND_PATH));
        stub.getRequestLog().clear();
        // 证书剩余10天，仍在30天内，再次续期；有效期一年的证书不续期
        sdk.testTask();
        assertTrue(called(CloudServiceStub.BIND_PATH));
        new IntentSignSdk(config("ok", "secret", keys)).testTask();
        stub.getRequestLog().clear();
        new IntentSignSdk(config("ok", "secret", keys)).testTask();
        assertFalse(called(CloudServiceStub.BIND_PATH));
        assertTrue(stub.getAlarms().isEmpty());
    }

    @Test
    void enterpriseCheckAlarms104WhenInconsistentAndOnFailure() {
        // 登记名称一致、可选名称不同：仍视为一致
        new IntentSignSdk(config("optdiff", "secret", keys)).testTask();
        assertTrue(stub.getAlarms().isEmpty());
        new IntentSignSdk(config("other", "secret", keys)).testTask();
        assertEquals("104", onlyAlarm().getString("code"));
        stub.getAlarms().clear();
        new IntentSignSdk(config("unknown", "secret", keys)).testTask();
        assertEquals("404", onlyAlarm().getString("code"));
    }

    @Test
    void nextRunFallsInTheConfigBucketPlusJitter() {
        IntentSignSdk sdk = new IntentSignSdk(config("ok", "secret", keys));
        ZonedDateTime next = sdk.getNextEnterpriseCheckRunTime();
        int bucket = Math.abs("ok".hashCode() % (24 * 6));
        int offset = (next.getHour() * 60 + next.getMinute() - (bucket / 6 * 60 + bucket % 6 * 10) + 1440) % 1440;
        assertTrue(offset <= 3, "offset " + offset);
        assertTrue(next.isAfter(ZonedDateTime.now()));
        assertTrue(Duration.between(ZonedDateTime.now(), next).toHours() < 24);
    }

    @Test
    void certificateDecisionsPerScene() {
        HttpClient httpClient = new HttpClient(config("ok", "secret", keys));
        CertificateManager ok = new CertificateManager(config("ok", "secret", keys), httpClient);
        AlarmDecision decision = ok.bindEntIssueCert(keys.getCsr(), SceneEnum.SCHEDULE_TASK_SDK);
        assertFalse(decision.isShouldAlarm());
        assertNull(decision.getErrorCode());

        InitConfig other = config("other", "secret", keys);
        decision = new CertificateManager(other, new HttpClient(other))
                .bindEntIssueCert(keys.getCsr(), SceneEnum.SCHEDULE_TASK_SDK);
        assertEquals(SceneEnum.SCHEDULE_TASK_SDK, decision.getScene());
        assertEquals("101", decision.getErrorCode());

        // 云端返回的其他错误码：巡检场景得到告警决策，初始化场景抛出
        byte[] der = PemUtils.pemToDer(keys.getCsr());
        der[der.length - 1] ^= 1;
        String csr = pem("CERTIFICATE REQUEST", der);
        decision = ok.bindEntIssueCert(csr, SceneEnum.SCHEDULE_TASK_SDK);
        assertEquals(SceneEnum.SCHEDULE_TASK_SDK, decision.getScene());
        assertEquals("400", decision.getErrorCode());
        SDKException e = assertThrows(SDKException.class,
                () -> ok.bindEntIssueCert(csr, SceneEnum.SIGN_INTENT_SDK));
        assertEquals("400", e.getErrorCode());
    }

    @Test
    void pkcs8PrivateKeyIsAcceptedToo() throws Exception {
        byte[] pkcs8 = KeyPairTools.parsePrivateKey(PemUtils.pemToDer(keys.getPrivateKey()), "RSA").getEncoded();
        CsrResultVO pkcs8Keys = new CsrResultVO();
        pkcs8Keys.setPublicKey(keys.getPublicKey());
        pkcs8Keys.setCsr(keys.getCsr());
        pkcs8Keys.setPrivateKey(pem("PRIVATE KEY", pkcs8));
        IntentSignSdk sdk = IntentSignSdk.createAndInit(config("ok", "secret", pkcs8Keys));
        assertTrue(verifies("数据", sdk.sign("数据"), keys.getPublicKey()));
        sdk.shutdown();
    }

    static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }
}
