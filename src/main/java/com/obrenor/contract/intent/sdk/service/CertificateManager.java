/*
 * Requests certificate issuance by binding the configured enterprise to the CSR held in local key
 * material. bindEntIssueCert first parses the CSR and returns a 101 decision, without calling the
 * backend, when the CSR's organization name differs from the configured name. It then posts an
 * IssueCertReq built from enterprise info and cloud config, and maps the response into an
 * AlarmDecision. handleBizError decides, based on the scene, whether a failure is returned as a
 * decision or thrown as an SDKException. The static block registers the BouncyCastle security
 * provider when the class loads.
 */
package com.obrenor.contract.intent.sdk.service;

import com.alibaba.fastjson.TypeReference;
import com.obrenor.contract.intent.sdk.client.HttpClient;
import com.obrenor.contract.intent.sdk.client.Result;
import com.obrenor.contract.intent.sdk.config.CloudConfig;
import com.obrenor.contract.intent.sdk.config.Constant;
import com.obrenor.contract.intent.sdk.config.EnterpriseInfo;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.config.KeyMaterial;
import com.obrenor.contract.intent.sdk.exception.AlarmDecision;
import com.obrenor.contract.intent.sdk.exception.SDKException;
import com.obrenor.contract.intent.sdk.model.SceneEnum;
import com.obrenor.contract.intent.sdk.model.req.IssueCertReq;
import com.obrenor.contract.intent.sdk.model.resp.IssueCertResp;
import com.obrenor.contract.intent.sdk.util.vtn.CsrDTO;
import com.obrenor.contract.intent.sdk.util.vtn.CsrUtils;

import java.security.Security;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 证书管理器
 * <p>负责证书的申请与签发</p>
 *
 */
@Slf4j
public class CertificateManager {
    
    static {
        Security.addProvider(new BouncyCastleProvider());
    }
    
    private final InitConfig config;
    private final HttpClient httpClient;

    public CertificateManager(InitConfig config, HttpClient httpClient) {
        this.config = config;
        this.httpClient = httpClient;
    }

    /**
     * Returns the CSR stored in the configured key material. The scheduled renewal passes this
     * value to bindEntIssueCert.
     */
    public String getCSR() {
        KeyMaterial keyMaterial = config.getKeyMaterial();
        return keyMaterial.getCsr();
    }

    public AlarmDecision bindEntIssueCert(String csr, SceneEnum scene) {
        EnterpriseInfo enterpriseInfo = config.getEnterpriseInfo();

        try {
            CsrDTO csrDTO = CsrUtils.parseCsr(csr, true);
            // A null parse result skips the name comparison.
            if (csrDTO != null && !enterpriseInfo.getName().equals(csrDTO.getOrgName())) {
                log.warn("本地 CSR 主题名称 [{}] 与配置企业名称 [{}] 不一致，拦截请求并告警", csrDTO.getOrgName(), enterpriseInfo.getName());
                return AlarmDecision.fromBackendError(scene, "101", String.format("本地 CSR 主题名称[%s]与配置名称[%s]不一致", csrDTO.getOrgName(), enterpriseInfo.getName()));
            }
        } catch (Exception e) {
            // Any exception from the pre-check is only logged, and the request still goes out.
            // This includes a null configured name failing the comparison.
            log.error("解析 CSR 失败，跳过内容预校验", e);
        }

        CloudConfig cloudConfig = config.getCloudConfig();

        IssueCertReq req = new IssueCertReq();
        req.setCsr(csr); // csr
        req.setEnterpriseName(enterpriseInfo.getName()); // 企业名称
        req.setEnterpriseIdNumber(enterpriseInfo.getIdNumber()); // 统一信用代码
        req.setConfigId(cloudConfig.getConfigId()); // 业务配置id
        // A UUID string has 36 characters; removing its 4 hyphens leaves a 32-character id that is
        // new for each call.
        req.setRequestId(UUID.randomUUID().toString().replace("-", "")); // 请求唯一id
        req.setForceCheck(Boolean.TRUE); // 强制校验

        TypeReference<Result<IssueCertResp>> typeReference = new TypeReference<Result<IssueCertResp>>() {
        };

        // 执行请求
        Result<IssueCertResp> result = httpClient.post(
                "/large/enterprise/bindEnterpriseAndIssueCert",
                req,
                typeReference.getType()
        );

        // 判断逻辑处理结果
        if(result.bizSuccess()) {
            IssueCertResp data = result.getData();
            // A successful business result with no data still goes through handleBizError, so it
            // can throw in the SIGN_INTENT_SDK scene.
            if (data == null) return handleBizError(scene, Constant.ISSUE_RESP_NULL, "响应数据为空");

            // Any non-null inconsistency value counts as a mismatch, whatever its content.
            if (data.getInconsistency() != null) {
                return handleBizError(scene, "101", "企业信息不一致，请更新资料");
            } else if (data.getCertExpired() != null && data.getCertExpired()) {
                return handleBizError(scene, "102", "证书已过期，请更新资料");
            } else {
                return AlarmDecision.shouldNotAlarm(scene, null, "已完成");
            }
        } else {
            IssueCertResp data = result.getData();
            // Without response data, the result's status and msg are used as the error code and
            // message.
            String errorCode = (data != null) ? data.getErrorCode() : String.valueOf(result.getStatus());
            String errorMessage = (data != null) ? data.getErrorMessage() : result.getMsg();
            // The caller's scene decides: SIGN_INTENT_SDK throws for any code except 101 or 102,
            // other scenes get a decision back.
            return handleBizError(scene, errorCode, errorMessage);
        }
    }

    /**
     * Example: code "500" in scene SCHEDULE_TASK_SDK comes back as a decision, while in
     * SIGN_INTENT_SDK it throws an SDKException whose message is prefixed with "初始化失败: ".
     */
    private AlarmDecision handleBizError(SceneEnum scene, String errorCode, String message) {
        if (scene == SceneEnum.SIGN_INTENT_SDK) {
            if ("101".equals(errorCode) || "102".equals(errorCode)) {
                return AlarmDecision.fromBackendError(scene, errorCode, message);
            }
            throw new SDKException(errorCode, "初始化失败: " + message);
        }
        return AlarmDecision.fromBackendError(scene, errorCode, message);
    }

}
