/*
 * Flow-level exception for the PKI module; each constructor forwards its arguments unchanged to
 * BaseFlowException, whether given a Result, a message, or a code and message with optional data.
 */
package cn.com.obrenor.common.pki.exception;

import cn.com.obrenor.common.bean.Result;
import cn.com.obrenor.common.exception.BaseFlowException;

/**
 * pki模块流程错误
 */
public class PkiFlowException extends BaseFlowException {
    public PkiFlowException(Result result) {
        super(result);
    }

    public PkiFlowException(String msg) {
        super(msg);
    }

    public PkiFlowException(int code, String msg) {
        super(code, msg);
    }

    public PkiFlowException(int code, String msg, Object data) {
        super(code, msg, data);
    }
}
