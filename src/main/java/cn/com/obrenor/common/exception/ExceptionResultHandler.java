package cn.com.obrenor.common.exception;

/**
 * 统一异常处理接口， 泛型E，约束指定类型异常
 *
 * @param <E> 自定义异常
 */
@Deprecated
public abstract class ExceptionResultHandler<E extends Exception> extends ExceptionHandler<E>{
}
