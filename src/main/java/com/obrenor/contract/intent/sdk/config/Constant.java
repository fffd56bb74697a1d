package com.obrenor.contract.intent.sdk.config;

/**
 * 常量
 * 
 */
public class Constant {
    
    /**
     * 响应报文为空
     * answerCode = 100
     */
    public static final String ISSUE_RESP_NULL = "100";
    
    /**
     * 响应报文非法
     * answerCode = 101
     */
    public static final String ISSUE_RESP_INVALID = "101";
    
    /**
     * response中answerCode不是102（成功）
     * answerCode = 102
     */
    public static final String ISSUE_RESP_INCONSISTENT = "102";
    
    /**
     * response中resultCode不是200（成功）
     * response中resultCode=103
     */
    public static final String ISSUE_RESP_INCONSISTENT_MSG = "103";
    
    /**
     * response中resultCode为其他错误码
     * response中resultCode=104
     */
    public static final String ISSUE_RESP_INCONSISTENT_MSG2 = "104";
    
}
