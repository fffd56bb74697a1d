/*
 * Remote-call failure that keeps the original Result alongside the code, message and data passed
 * to BaseErrorException. The first constructor copies all three from the Result, while the others
 * take an explicit code and message.
 */
package cn.com.obrenor.common.exception;

import cn.com.obrenor.common.bean.Result;

/**
 * 远程调用异常
 */
public class RpcInvokeException extends BaseErrorException {

	private static final long serialVersionUID = 1L;

	protected Result rpcResult;

	public RpcInvokeException(Result rpcResult) {
		// The first two constructors dereference rpcResult and throw NullPointerException when it
		// is null; only the four-argument one accepts a null Result.
		super(rpcResult.getCode(), rpcResult.getMsg(), rpcResult.getData(), null);
		this.rpcResult = rpcResult;
	}

	public RpcInvokeException(int code, String message, Result rpcResult) {
		super(code, message, rpcResult.getData(), null);
		this.rpcResult = rpcResult;
	}

	public RpcInvokeException(int code, String message, Object data, Result rpcResult) {
		super(code, message, data, null);
		this.rpcResult = rpcResult;
	}

	public Result getRpcResult() {
		return rpcResult;
	}
}
