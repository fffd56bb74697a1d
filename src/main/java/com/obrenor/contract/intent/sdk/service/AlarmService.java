package com.obrenor.contract.intent.sdk.service;

import com.obrenor.contract.intent.sdk.config.AlarmConfig;
import com.obrenor.contract.intent.sdk.exception.AlarmDecision;
import com.obrenor.contract.intent.sdk.exception.SDKException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * 告警服务
 * <p>负责根据告警决策执行相应的告警逻辑</p>
 *
 */
@Slf4j
public class AlarmService {
    
    private final AlarmConfig alarmConfig;
    private final AlarmHandler alarmHandler;
    
    public AlarmService(AlarmConfig alarmConfig, AlarmHandler alarmHandler) {
        this.alarmConfig = alarmConfig;
        this.alarmHandler = alarmHandler;
    }

    /**
     * 处理告警决策
     * @param decision 告警决策
     */
    public void handleAlarm(AlarmDecision decision) {
        // A null decision or a null error code is only logged. The handler is never called for it.
        if (decision == null || decision.getErrorCode() == null) {
            log.warn("告警决策为空，跳过告警处理");
            return;
        }
        
        // AlarmDecision weighs its own code against alarmConfig to decide whether this is a real
        // alarm or just a log line.
        boolean shouldAlarm = decision.shouldAlarmWithConfig(alarmConfig);
        
        // 构建完整日志信息
        String logMessage = String.format("异常: errorCode=%s, message=%s, needAlarm=%s",
                decision.getErrorCode(),
                decision.getMessage(),
                shouldAlarm);
        
        if (shouldAlarm) {
            // 使用 WARN 级别输出带告警标记的日志
            log.warn(logMessage);
            // 交由告警处理器处理
            triggerAlarm(decision);
        } else {
            // 使用 INFO 级别输出不告警的日志
            log.info(logMessage + " [不触发告警]");
        }
    }
    
    /**
     * 触发告警
     * <p>使用 AlarmHandler 处理告警</p>
     * @param decision 告警决策
     */
    private void triggerAlarm(AlarmDecision decision) {

        // With no handler configured, an alarm is only written to the WARN log above.
        if (alarmHandler == null) {
            log.debug("未配置告警处理器，跳过告警");
            return;
        }
        
        // 调用 AlarmHandler 处理告警
        String errorCode = decision.getErrorCode();
        String message = decision.getMessage();

        // A blank message is replaced, so an error code alone still reaches the handler.
        if (StringUtils.isBlank(message)) message = "未知";

        // 回调 AlarmHandler 通知用户进行人工处理
        alarmHandler.onError(errorCode, message);

    }
    
    /**
     * 处理异常 (简化版)
     * <p>将异常转换为告警决策并处理</p>
     * @param e 异常
     * @param defaultErrorCode 默认错误码(当非SDKException时使用)
     */
    public void handleException(Exception e, String defaultErrorCode) {
        AlarmDecision decision;
        
        // An SDKException is converted with its own carried data. Any other exception uses
        // defaultErrorCode.
        if (e instanceof SDKException) {
            decision = AlarmDecision.fromSDKException((SDKException) e, defaultErrorCode);
        } else {
            decision = AlarmDecision.fromException(e, defaultErrorCode);
        }
        
        handleAlarm(decision);
    }
    
}
