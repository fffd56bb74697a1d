/*
 * Error type for the PKI module that passes a numeric code, message, optional data and cause on to
 * BaseErrorException.
 */
package cn.com.obrenor.common.pki.exception;

import cn.com.obrenor.common.exception.BaseErrorException;

/**
 * pki模块错误
 */
public class PkiErrorException extends BaseErrorException {
    /**
     * Uses code 1 and the cause's own message; e must not be null, or getMessage throws
     * NullPointerException.
     */
    public PkiErrorException(Throwable e) {
        super(1, e.getMessage(), e);
    }

    public PkiErrorException(int code, String errMsg, Throwable t) {
        super(code, errMsg, t);
    }

    public PkiErrorException(int code, String errMsg, Object data, Throwable t) {
        super(code, errMsg, data, t);
    }
}
