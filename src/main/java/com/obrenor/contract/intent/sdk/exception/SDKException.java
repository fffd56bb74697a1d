/*
 * Unchecked SDK error with an optional string error code; the constructor that takes a cause
 * always leaves the code null.
 */
package com.obrenor.contract.intent.sdk.exception;

import lombok.Getter;

/**
 * SDK异常
 */
@Getter
public class SDKException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 错误码，可为空
     */
    private final String errorCode;

    public SDKException(String message) {
        // Delegates with a null error code.
        this(null, message);
    }

    public SDKException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SDKException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = null;
    }
}
