/*
 * Builds Result objects with fixed codes: code 0 and the message "操作成功" for success, or code 1 and
 * the given message for ofFailure. Every method passes null for the last two constructor
 * arguments.
 */
package cn.com.obrenor.common.tools;

import cn.com.obrenor.common.bean.Result;

/**
 * 简单结果构建工具
 */
public final class SimpleResultTools {

    public static Result ofSuccess() {
        return new Result<>(0, "操作成功", null, null, null);
    }

    public static <T> Result<T> ofSuccess(T t) {
        return new Result<>(0, "操作成功", t, null, null);
    }

    public static Result ofFailure(String msg) {
        return new Result<>(1, msg, null, null, null);
    }

    public static Result of(int code, String msg) {
        return new Result<>(code, msg, null, null, null);
    }

    public static <T> Result<T> of(int code, String msg, T data) {
        return new Result<>(code, msg, data, null, null);
    }

}
