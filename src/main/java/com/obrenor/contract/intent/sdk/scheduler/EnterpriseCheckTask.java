/*
 * Runs one enterprise inspection pass. It fetches the enterprise info held in the cloud, checks it
 * against the local configuration, and then takes one of two paths. If the info matches and the
 * cloud flags the certificate as allowed, it requests a new certificate; if the info does not
 * match, it raises an inconsistency alarm. Alarm decisions and any caught Exception go to
 * AlarmService, so run does not pass an Exception on to whatever scheduler calls it. The task
 * keeps no state beyond its three collaborators.
 */
package com.obrenor.contract.intent.sdk.scheduler;

import com.obrenor.contract.intent.sdk.exception.AlarmDecision;
import com.obrenor.contract.intent.sdk.model.SceneEnum;
import com.obrenor.contract.intent.sdk.model.resp.BindEnterpriseResp;
import com.obrenor.contract.intent.sdk.service.AlarmService;
import com.obrenor.contract.intent.sdk.service.CertificateManager;
import com.obrenor.contract.intent.sdk.service.EnterpriseManager;

import lombok.extern.slf4j.Slf4j;

/**
 * 企业信息巡检任务
 * <p>定时任务执行的具体任务内容</p>
 */
@Slf4j
public class EnterpriseCheckTask implements Runnable {
    
    private final CertificateManager certificateManager;
    private final EnterpriseManager enterpriseManager;
    private final AlarmService alarmService;
    
    public EnterpriseCheckTask(CertificateManager certificateManager, 
                               EnterpriseManager enterpriseManager, 
                               AlarmService alarmService) {
        this.certificateManager = certificateManager;
        this.enterpriseManager = enterpriseManager;
        this.alarmService = alarmService;
    }
    
    @Override
    public void run() {
        try {
            log.info("========== 开始执行企业信息巡检任务 ==========");
            
            // 1. 获取云端的企业信息并进行一致性校验
            BindEnterpriseResp cloudInfo = enterpriseManager.getEnterpriseInfo();
            boolean consistent = enterpriseManager.checkEnterpriseInfoConsistency(cloudInfo);
            
            if (consistent) {
                // 2.1 企业信息一致，检查证书状态
                log.info("企业信息一致，系统正常运行");
                
                // A null flag is treated the same as false by Boolean.TRUE.equals, so a missing
                // value means no renewal and no alarm.
                Boolean allowedCert = cloudInfo.getAllowedCert();
                if (Boolean.TRUE.equals(allowedCert)) {
                    // 证书即将过期或已过期，重新绑定企业并申请更新
                    log.info("证书即将过期或已过期，更新证书");

                    // Because the scene is SCHEDULE_TASK_SDK, backend failures come back from
                    // bindEntIssueCert as a decision instead of an SDKException. The CSR used is
                    // the one from local key material.
                    AlarmDecision alarmDecision = certificateManager.bindEntIssueCert(
                            certificateManager.getCSR(), SceneEnum.SCHEDULE_TASK_SDK
                    );

                    alarmService.handleAlarm(alarmDecision);
                }
                
            } else {
                // 2.2 企业信息不一致，触发告警
                log.warn("企业信息不一致，触发告警");
                
                AlarmDecision decision = AlarmDecision.fromBackendError(
                    SceneEnum.SCHEDULE_TASK_SDK,
                        "104",
                    "企业信息不一致"
                );
                alarmService.handleAlarm(decision);
            }
            
            log.info("========== 企业信息巡检任务执行完成 ==========");
            
        } catch (Exception e) {
            // 3. 捕获所有异常并触发告警(不抛出异常影响定时任务)
            log.error("企业信息巡检任务执行异常", e);
            // AlarmService uses "0" as the error code only when the exception is not an
            // SDKException.
            alarmService.handleException(e, "0");
        }
    }

}
