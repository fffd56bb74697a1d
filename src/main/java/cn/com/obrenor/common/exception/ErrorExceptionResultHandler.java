/*
 * Declares one callback, handle, that receives a Result to process.
 */
package cn.com.obrenor.common.exception;

import cn.com.obrenor.common.bean.Result;

/**异常前置处理*/
public interface ErrorExceptionResultHandler {
	void handle(Result result);
}
