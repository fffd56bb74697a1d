/*
 * A distinct BaseFlowException subtype that callers can catch or match by type; each of its four
 * constructors passes its arguments straight to the parent.
 */
package cn.com.obrenor.common.exception;

import cn.com.obrenor.common.bean.Result;

public class LockFailedException extends BaseFlowException {
    public LockFailedException(Result result) {
        super(result);
    }

    public LockFailedException(String message) {
        super(message);
    }

    public LockFailedException(int code, String message) {
        super(code, message);
    }

    public LockFailedException(int code, String message, Object data) {
        super(code, message, data);
    }
}
