/*
 * Drives the SDK end to end as a caller would. It first generates an RSA key pair and CSR with the
 * SDK's CSR utility, then builds an InitConfig from the enterprise details, that key material and
 * the cloud settings. It then creates and initialises the SDK, prints readiness, a signature and
 * the next enterprise-check time, runs testTask and shuts down. The cloud URL and config id come
 * from system properties with defaults.
 */
package example;

import com.obrenor.contract.intent.sdk.IntentSignSdk;
import com.obrenor.contract.intent.sdk.config.CloudConfig;
import com.obrenor.contract.intent.sdk.config.EnterpriseInfo;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.config.KeyMaterial;
import com.obrenor.contract.intent.sdk.util.vtn.AlgorithmEnums;
import com.obrenor.contract.intent.sdk.util.vtn.CsrDTO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrResultVO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrUtils;

/**
 * 示例：作为 SDK 的调用方，对云端服务替身（stubs/）完成初始化、签名、巡检与关闭。
 * 云端地址取 -Dcloud.url（缺省 http://127.0.0.1:18080），配置id取 -Dconfig.id（缺省 demo）。
 */
public class IntentSignSdkExample {

    public static void main(String[] args) {
        String cloudUrl = System.getProperty("cloud.url", "http://127.0.0.1:18080");
        String configId = System.getProperty("config.id", "demo");
        // The same name is used as the CSR organisation and as the enterprise name in InitConfig,
        // so the two agree.
        String enterpriseName = "示例科技有限公司";

        // 用 SDK 自带的 CSR 工具生成密钥材料
        CsrDTO csrDTO = new CsrDTO();
        csrDTO.setKeyAlgorithm(AlgorithmEnums.RSA.getValue());
        csrDTO.setKeySize("2048");
        csrDTO.setSignAlgorithm(AlgorithmEnums.SHA256WITHRSA.getValue());
        csrDTO.setOrgName(enterpriseName);
        // genCSR returns the public key, private key and CSR together, and this one result fills
        // all three fields of KeyMaterial below.
        CsrResultVO keys = CsrUtils.genCSR(csrDTO);
        System.out.println(keys.getPublicKey());

        // The alarm callback URL is the cloud URL with /alarm appended, so it follows whatever
        // -Dcloud.url selects.
        InitConfig config = new InitConfig(
                new EnterpriseInfo(enterpriseName, "91110000MA00000001"),
                new KeyMaterial(keys.getPublicKey(), keys.getPrivateKey(), keys.getCsr()),
                new CloudConfig(cloudUrl, "demo-app", "demo-secret", "S001", configId))
                .withAlarmCallbackUrl(cloudUrl + "/alarm");

        // createAndInit runs before any other SDK call, and every later call uses the instance it
        // returns.
        IntentSignSdk sdk = IntentSignSdk.createAndInit(config);
        System.out.println("isReady: " + sdk.isReady());
        System.out.println("signature: " + sdk.sign("示例待签名数据"));
        System.out.println("next check: " + sdk.getNextEnterpriseCheckRunTime());
        sdk.testTask();
        sdk.shutdown();
        // Readiness is printed again after shutdown so that the output shows the state once the
        // SDK is closed.
        System.out.println("isReady: " + sdk.isReady());
    }
}
