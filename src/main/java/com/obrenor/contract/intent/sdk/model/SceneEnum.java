/*
 * Two alarm scenes, each with a fixed integer code and a Chinese description; Lombok supplies
 * constructor and getters.
 */
package com.obrenor.contract.intent.sdk.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 告警场景枚举
 */
@Getter
@AllArgsConstructor
public enum SceneEnum {

    /**
     * sdk初始化场景
     */
    SIGN_INTENT_SDK(1, "sdk初始化场景"),

    /**
     * 定时任务场景
     */
    SCHEDULE_TASK_SDK(2, "定时任务场景");

    /**
     * Scene code: 1 for SDK initialization, 2 for scheduled tasks.
     */
    private final Integer code;


    private final String description;
}
