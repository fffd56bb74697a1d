/*
 * Holds an on/off switch and two error-code lists, and shouldAlarm decides from them whether a
 * given code raises an alarm.
 */
package com.obrenor.contract.intent.sdk.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 告警配置
 */
@Getter
public class AlarmConfig {
    
    private final boolean enabled;
    
    // 错误码配置
    private final List<String> alarmErrorCodes;    // 告警错误码列表
    private final List<String> noAlarmErrorCodes;  // 不告警错误码列表
    
    public AlarmConfig(Boolean enabled,
                      List<String> alarmErrorCodes, List<String> noAlarmErrorCodes) {
        // A null switch becomes true, so alarms are on by default.
        this.enabled = enabled != null ? enabled : true;
        
        // 初始化错误码配置
        this.alarmErrorCodes = alarmErrorCodes != null ? alarmErrorCodes : new ArrayList<>();
        this.noAlarmErrorCodes = noAlarmErrorCodes != null ? noAlarmErrorCodes : new ArrayList<>();
    }
    
    public AlarmConfig() {
        this(null, null, null);
    }
    
    /**
     * 检查指定错误码是否需要告警
     * 
     * @param errorCode 错误码
     * @return true 如果需要告警，否则 false
     */
    public boolean shouldAlarm(String errorCode) {
        if (!enabled) {
            return false;
        }
        
        // 检查不告警列表 - 优先级高
        if (noAlarmErrorCodes != null && !noAlarmErrorCodes.isEmpty()) {
            for (String noAlarmCode : noAlarmErrorCodes) {
                if (noAlarmCode.equals(errorCode)) {
                    return false;
                }
            }
        }
        
        // 如果不告警列表中没有，检查告警列表
        if (alarmErrorCodes != null && !alarmErrorCodes.isEmpty()) {
            for (String alarmCode : alarmErrorCodes) {
                if (alarmCode.equals(errorCode)) {
                    return true;
                }
            }
            // 不在告警列表中的，默认不告警
            return false;
        }
        
        // 如果两个列表都为空，默认告警
        return true;
    }
}
