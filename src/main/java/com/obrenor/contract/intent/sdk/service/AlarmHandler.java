package com.obrenor.contract.intent.sdk.service;

/**
 * 告警处理器接口
 * <p>用户可实现此接口来自定义告警处理逻辑</p>
 *
 */
public interface AlarmHandler {
    
    /**
     * 处理告警
     * @param errorCode 错误码
     * @param message 错误消息
     */
    void onError(String errorCode, String message);

}
