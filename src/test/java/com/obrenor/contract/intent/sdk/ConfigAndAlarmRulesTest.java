package com.obrenor.contract.intent.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obrenor.contract.intent.sdk.config.AlarmConfig;
import com.obrenor.contract.intent.sdk.config.CloudConfig;
import com.obrenor.contract.intent.sdk.config.EnterpriseInfo;
import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.config.KeyMaterial;
import com.obrenor.contract.intent.sdk.exception.AlarmDecision;
import com.obrenor.contract.intent.sdk.exception.SDKException;
import com.obrenor.contract.intent.sdk.model.SceneEnum;
import com.obrenor.contract.intent.sdk.scheduler.SchedulerManager;
import com.obrenor.contract.intent.sdk.service.AlarmService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;

/**
 * 配置校验、告警规则与调度分桶规则
 */
class ConfigAndAlarmRulesTest {

    static InitConfig config() {
        return new InitConfig(new EnterpriseInfo("企业", "91110000MA0000000T"),
                new KeyMaterial("pub", "priv", "csr"),
                new CloudConfig("http://127.0.0.1:1", "app", "secret", "S1", "cfg"));
    }

    @Test
    void configurationRejectsBlankFieldsBadTimeoutAndLongCallbackUrl() {
        assertThrows(IllegalArgumentException.class, () -> new EnterpriseInfo(" ", "id"));
        assertThrows(IllegalArgumentException.class, () -> new KeyMaterial("pub", "priv", ""));
        assertThrows(IllegalArgumentException.class, () -> new CloudConfig("url", "app", "secret", "S1", null));
        assertThrows(IllegalArgumentException.class, () -> new InitConfig(null, null, null));

        InitConfig config = config().withRequestTimeoutMs(0);
        assertThrows(IllegalArgumentException.class, () -> new IntentSignSdk(config));

        config().withAlarmCallbackUrl(StringUtils.repeat('u', 500)).validate();
        InitConfig longUrl = config().withAlarmCallbackUrl(StringUtils.repeat('u', 501));
        assertThrows(IllegalArgumentException.class, longUrl::validate);
    }

    @Test
    void shouldAlarmChecksDisabledThenNoAlarmListThenAlarmList() {
        List<String> a = Collections.singletonList("A");
        assertFalse(new AlarmConfig(false, null, null).shouldAlarm("A"));
        assertFalse(new AlarmConfig(true, a, a).shouldAlarm("A"));
        assertTrue(new AlarmConfig(true, a, null).shouldAlarm("A"));
        assertFalse(new AlarmConfig(true, a, null).shouldAlarm("B"));
        assertTrue(new AlarmConfig(null, null, Collections.singletonList("B")).shouldAlarm("A"));
        assertTrue(new AlarmConfig().shouldAlarm(null));
    }

    @Test
    void sdkExceptionCodeFallsBackToTheDefaultForNullOrZero() {
        assertEquals("E1", AlarmDecision.fromSDKException(new SDKException("m"), "E1").getErrorCode());
        assertEquals("E1", AlarmDecision.fromSDKException(new SDKException("0", "m"), "E1").getErrorCode());
        assertEquals("7", AlarmDecision.fromSDKException(new SDKException("7", "m"), "E1").getErrorCode());
        assertEquals("E1", AlarmDecision.fromException(new IllegalStateException("m"), "E1").getErrorCode());
    }

    @Test
    void alarmServiceCallsTheHandlerForEveryAlarm() {
        List<String> calls = new ArrayList<>();
        AlarmService service = new AlarmService(new AlarmConfig(true, null, Arrays.asList("9")),
                (code, message) -> calls.add(code + ":" + message));
        service.handleAlarm(AlarmDecision.fromBackendError(SceneEnum.SCHEDULE_TASK_SDK, "1", "m1"));
        service.handleAlarm(AlarmDecision.fromBackendError(SceneEnum.SCHEDULE_TASK_SDK, "9", "m9"));
        service.handleAlarm(AlarmDecision.fromBackendError(SceneEnum.SCHEDULE_TASK_SDK, "2", " "));
        service.handleAlarm(AlarmDecision.shouldNotAlarm(SceneEnum.SIGN_INTENT_SDK, null, "ok"));
        service.handleAlarm(null);
        service.handleException(new SDKException("3", "m3"), "0");
        service.handleException(new IllegalStateException("m4"), "0");
        assertEquals(Arrays.asList("1:m1", "2:未知", "3:m3", "0:m4"), calls);
    }

    @Test
    void bucketAndJitterBoundTheRunTime() {
        ZoneOffset utc = ZoneOffset.UTC;
        // "a".hashCode() = 97: 12 个桶每小时时 97 号桶为 08:05
        ZonedDateTime next = new SchedulerManager("a", 12, 0, () -> { }, utc).getNextRunTime();
        assertEquals(8, next.getHour());
        assertEquals(5, next.getMinute());
        for (int i = 0; i < 20; i++) {
            int minute = new SchedulerManager("a", 12, 4, () -> { }, utc).getNextRunTime().getMinute();
            assertTrue(minute >= 5 && minute <= 9, "minute " + minute);
        }
        // 负的 hashCode 也落在合法桶内
        String negative = "polygenelubricants";
        assertTrue(negative.hashCode() < 0);
        new SchedulerManager(negative, 6, 3, () -> { }, utc).getNextRunTime();

        assertThrows(IllegalArgumentException.class, () -> new SchedulerManager("a", 7, () -> { }));
        assertThrows(IllegalArgumentException.class, () -> new SchedulerManager("a", 6, 60, () -> { }));
        assertThrows(IllegalArgumentException.class, () -> new SchedulerManager(" ", 6, () -> { }));
    }
}
