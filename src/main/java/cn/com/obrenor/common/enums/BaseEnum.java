/*
 * Deprecated enum contract exposing an int code and a name.
 */
package cn.com.obrenor.common.enums;

/**
 * 枚举基类
 */
@Deprecated
public interface BaseEnum {
	public int getCode();
	public String getName();
}
