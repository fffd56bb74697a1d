/*
 * Response envelope with a code where 0 means success, plus message, data, request id and error
 * text. success, fail and hasException read those fields, and getStatus exposes an inverted status
 * that a static switch can hide.
 */
package cn.com.obrenor.common.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result<T> extends BasePojo {

	/**
	 * Global, mutable switch shared by every Result in the JVM; setting it false makes getStatus
	 * return null for all instances.
	 */
	public static boolean STATUS_VISIBLE = true;

	// 响应状态码
	// 0成功，1失败
	protected Integer code;
	// 响应消息
	protected String msg;
	// 响应数据
	protected T data;
	// 请求ID
	protected String requestId;
	// 异常信息
	protected String errorInfo;

	/**
	 * Maps code 0 to 1 and 1 to 0; other codes, null among them, pass through.
	 */
	public Integer getStatus() {
		if (!Result.STATUS_VISIBLE) {
			return null;
		}
		// 从成功=0，失败=1转换成成功=1，失败=0
		if (Objects.equals(code, 0)) {
			return 1;
		} else if(Objects.equals(code, 1)) {
			return 0;
		}

		return code;
	}

	public boolean success() {
		// A null code counts as failure, so a fresh no-arg Result reports success() false and
		// fail() true; only the exact value 0 succeeds.
		if (Objects.equals(code, 0)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean fail() {
		return !success();
	}

	public boolean hasException() {
		// Whitespace-only error text, such as "  ", is not treated as an exception.
		return StringUtils.isNotBlank(errorInfo);
	}

}
