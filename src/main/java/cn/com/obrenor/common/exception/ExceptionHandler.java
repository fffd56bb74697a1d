/*
 * Base for typed exception handlers. After construction, init reads the concrete exception class
 * from the subclass's generic superclass into exceptionType. matchType then tests exceptions
 * against it, so init must run before matchType is called.
 */
package cn.com.obrenor.common.exception;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.PostConstruct;

/**
 * 统一异常处理接口， 泛型E，约束指定类型异常
 *
 * @param <E> 自定义异常
 */
public abstract class ExceptionHandler<E extends Exception> {

    protected Class exceptionType;

    @PostConstruct
    protected void init() {
        Class<?> handlerClass = getClass();
        // Only the direct superclass is inspected: FooHandler extends
        // ExceptionHandler<IllegalStateException> yields IllegalStateException.class, while a raw
        // superclass reaches the throw below.
        Type type = handlerClass.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] p = ((ParameterizedType) type).getActualTypeArguments();
            // The type argument must be a concrete class; a type variable or parameterized type
            // here fails the cast with ClassCastException.
            exceptionType = (Class) p[0];
        } else {
            throw new RuntimeException("obrenor ==> " + handlerClass.getName() + " \u672a\u6307\u5b9a\u6cdb\u578b\u7c7b\u578b", null);
        }
    }

    boolean matchType(Exception e){
        // Subclasses match too, so an IllegalStateException handler also accepts its subtypes.
        return exceptionType.isInstance(e);
    }

    /**
     * 处理异常
     *
     * @param e 异常
     * @return 处理结果
     */
    public abstract Object handle(E e);

}
