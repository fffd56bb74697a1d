package cn.com.obrenor.common.enums;

/**
 * 枚举基类
 */
public interface IBaseEnum<T> {

	/**
	 * key
	 */
	T getCode();

	/**
	 * 信息
	 */
	String getMsg();
}
