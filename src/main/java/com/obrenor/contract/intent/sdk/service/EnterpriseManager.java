/*
 * Fetches the enterprise record for the configured config id from the cloud through HttpClient and
 * compares it with the locally configured name and id number. getEnterpriseInfo turns any
 * non-success result into SDKException. Its return value is what checkEnterpriseInfoConsistency
 * takes.
 */
package com.obrenor.contract.intent.sdk.service;

import com.alibaba.fastjson.TypeReference;
import com.obrenor.contract.intent.sdk.client.HttpClient;
import com.obrenor.contract.intent.sdk.client.Result;
import com.obrenor.contract.intent.sdk.config.EnterpriseInfo;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.exception.SDKException;
import com.obrenor.contract.intent.sdk.model.req.BindEnterpriseReq;
import com.obrenor.contract.intent.sdk.model.resp.BindEnterpriseResp;

import lombok.extern.slf4j.Slf4j;

/**
 * 企业管理器
 * <p>负责查询云端企业信息并与本地配置比对</p>
 */
@Slf4j
public class EnterpriseManager {

    private final InitConfig config;
    private final HttpClient httpClient;

    public EnterpriseManager(InitConfig config, HttpClient httpClient) {
        this.config = config;
        this.httpClient = httpClient;
    }

    /**
     * 查询云端企业信息，业务失败时抛出 SDKException
     */
    public BindEnterpriseResp getEnterpriseInfo() {
        BindEnterpriseReq req = new BindEnterpriseReq();
        req.setConfigId(config.getCloudConfig().getConfigId());

        // The anonymous TypeReference captures the full generic type, so the body is deserialised
        // into Result<BindEnterpriseResp>.
        Result<BindEnterpriseResp> result = httpClient.post(
                "/large/enterprise/getEnterpriseInfo",
                req,
                new TypeReference<Result<BindEnterpriseResp>>() {
                }.getType()
        );

        BindEnterpriseResp data = result.getData();
        if (!result.bizSuccess()) {
            // Error details come from the response data when present; otherwise the result status
            // and msg are used, and a null status becomes the string "null".
            String errorCode = (data != null) ? data.getErrorCode() : String.valueOf(result.getStatus());
            String errorMessage = (data != null) ? data.getErrorMessage() : result.getMsg();
            throw new SDKException(errorCode, "查询企业信息失败: " + errorMessage);
        }
        // A success with no data returns null, which checkEnterpriseInfoConsistency treats as
        // inconsistent.
        return data;
    }

    /**
     * 校验云端企业信息与本地配置是否一致
     */
    public boolean checkEnterpriseInfoConsistency(BindEnterpriseResp resp) {
        if (resp == null) {
            log.warn("云端企业信息为空");
            return false;
        }
        EnterpriseInfo enterpriseInfo = config.getEnterpriseInfo();
        // The matching rules are in BindEnterpriseResp.matches; only the name and id number are
        // passed to it.
        return resp.matches(enterpriseInfo.getName(), enterpriseInfo.getIdNumber());
    }
}
