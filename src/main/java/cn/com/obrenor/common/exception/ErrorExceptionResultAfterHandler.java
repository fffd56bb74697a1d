package cn.com.obrenor.common.exception;

/**异常后置处理*/
@Deprecated
public interface ErrorExceptionResultAfterHandler extends ErrorExceptionResultHandler {
}
