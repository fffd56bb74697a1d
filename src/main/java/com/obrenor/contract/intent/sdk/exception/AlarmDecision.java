package com.obrenor.contract.intent.sdk.exception;

import com.obrenor.contract.intent.sdk.config.AlarmConfig;
import com.obrenor.contract.intent.sdk.model.SceneEnum;

import lombok.Getter;

/**
 * 告警决策结果
 */
@Getter
public class AlarmDecision {
    /**
     * 场景
     */
    private SceneEnum scene;
    
    /**
     * 是否需要告警
     */
    private boolean shouldAlarm;
    
    /**
     * 错误码
     */
    private String errorCode;
    
    /**
     * 错误信息
     */
    private String message;
    
    /**
     * 原始异常（可选）
     */
    private Exception exception;
    
    /**
     * Only the static factories call this constructor, so every decision is built through one of
     * them.
     */
    private AlarmDecision(SceneEnum scene, boolean shouldAlarm, 
                          String errorCode, String message, Exception exception) {
        this.scene = scene;
        this.shouldAlarm = shouldAlarm;
        this.errorCode = errorCode;
        this.message = message;
        this.exception = exception;
    }
    
    /**
     * 快速构建不告警结果
     * 
     * @param scene 场景
     * @param errorCode 错误码
     * @param message 错误信息
     * @return 不告警决策
     */
    public static AlarmDecision shouldNotAlarm(SceneEnum scene, 
                                                String errorCode, 
                                                String message) {
        // A not-alarm decision never carries an exception.
        return new AlarmDecision(scene, false, errorCode, message, null);
    }
    
    /**
     * 快速构建告警结果（SDKException）
     * 
     * @param e SDK异常
     * @param defaultErrorCode 默认错误码
     * @return 告警决策
     */
    public static AlarmDecision fromSDKException(SDKException e, String defaultErrorCode) {
        // A null or "0" error code falls back to the default; for example, code "0" with default
        // "E100" yields "E100".
        String errorCode = (e.getErrorCode() != null && !e.getErrorCode().equals("0")) 
            ? e.getErrorCode() : defaultErrorCode;
        // Decisions built from exceptions leave scene null; only the backend and not-alarm
        // factories set it.
        return new AlarmDecision(null, true, errorCode, e.getMessage(), e);
    }
    
    /**
     * 快速构建告警结果（通用异常）
     * 
     * @param e 异常
     * @param defaultErrorCode 默认错误码
     * @return 告警决策
     */
    public static AlarmDecision fromException(Exception e, String defaultErrorCode) {
        // The message is taken as is from the exception and may be null.
        return new AlarmDecision(null, true, defaultErrorCode, e.getMessage(), e);
    }
    
    /**
     * 快速构建告警结果（后端返回）
     * 
     * @param scene 场景
     * @param backendErrorCode 后端错误码
     * @param message 错误信息
     * @return 告警决策
     */
    public static AlarmDecision fromBackendError(SceneEnum scene, 
                                                  String backendErrorCode, 
                                                  String message) {
        return new AlarmDecision(scene, true, backendErrorCode, message, null);
    }
    
    /**
     * 根据告警配置判断是否真正需要告警
     * 
     * @param config 告警配置
     * @return true=需要告警，false=不告警
     */
    public boolean shouldAlarmWithConfig(AlarmConfig config) {
        // A null or disabled config suppresses the alarm. Otherwise the result rests only on the
        // config and errorCode; the shouldAlarm field is not read here.
        if (config == null || !config.isEnabled()) {
            return false;
        }
        return config.shouldAlarm(errorCode);
    }
}
