/*
 * Enumerates three login user types, each pairing an int code 0, 1 or 2 with a name.
 */
package cn.com.obrenor.common.enums;

/**
 * 登录用户枚举
 */
public enum LoginUserType implements BaseEnum {

	PERSON(0, "\u4e2a\u4eba"), COMPANY(1, "\u4f01\u4e1a"), APP(2, "\u5e94\u7528");

	private Integer code;
	private String name;

	@Override
	public int getCode() {
		// The boxed Integer field is unboxed to the int that BaseEnum requires.
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	private LoginUserType(Integer code, String name) {
		this.code = code;
		this.name = name;
	}

}
