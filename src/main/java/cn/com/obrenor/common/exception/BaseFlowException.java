/*
 * Business-flow exception carrying an int code, a message and an optional data object. It is built
 * from a Result, an IBaseEnum with Integer codes, or explicit values, and getMessage returns the
 * message field held here.
 */
package cn.com.obrenor.common.exception;

import cn.com.obrenor.common.bean.Result;
import cn.com.obrenor.common.enums.IBaseEnum;

/**
 * 业务类异常
 */
public class BaseFlowException extends BaseException {

	private static final long serialVersionUID = 1L;

	/** 异常码 */
	protected int code = 1;

	/** 异常描述 */
	protected String message;

	/** 异常数据 */
	protected Object data;

	public BaseFlowException(Result result) {
		// The Result's Integer code is unboxed, so a Result with a null code throws
		// NullPointerException here.
		this.code = result.getCode();
		this.message = result.getMsg();
		this.data = result.getData();
	}

	public BaseFlowException(IBaseEnum<Integer> baseEnum) {
		// Only code and message are copied; data stays null.
		this.code = baseEnum.getCode();
		this.message = baseEnum.getMsg();
	}

	/**
	 * The code keeps its field default, so new BaseFlowException("x").getCode() returns 1.
	 */
	public BaseFlowException(String message) {
		this.message = message;
	}

	public BaseFlowException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public BaseFlowException(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

}
