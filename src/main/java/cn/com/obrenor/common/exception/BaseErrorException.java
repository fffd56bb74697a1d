/*
 * Unchecked error that carries an int code and an optional data payload alongside the message and
 * cause.
 */
package cn.com.obrenor.common.exception;

/**
 * 系统错误类异常
 */
public class BaseErrorException extends BaseException {

	private static final long serialVersionUID = 1L;

	/** 异常码 */
	protected int code;

	/** 异常数据 */
	protected Object data;

	public BaseErrorException(int code, String message, Throwable t) {
		// Delegates with null data, so getData returns null for exceptions built this way.
		this(code, message, null, t);
	}

	public BaseErrorException(int code, String message, Object data, Throwable t) {
		super(message, t);
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

}
