/*
 * Unchecked root exception; BaseErrorException extends it to add a code and data.
 */
package cn.com.obrenor.common.exception;

/**
 * 异常基类
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

}
