/*
 * Cloud response result that adds bizSuccess as a name for the inherited success check.
 */
package com.obrenor.contract.intent.sdk.client;

/**
 * 云端响应结果
 */
public class Result<T> extends cn.com.obrenor.common.bean.Result<T> {

    /**
     * 云端业务处理成功（code 为 0）
     */
    public boolean bizSuccess() {
        return success();
    }
}
