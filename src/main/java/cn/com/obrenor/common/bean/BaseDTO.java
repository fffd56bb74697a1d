/*
 * Deprecated empty marker subclass of BasePojo, inheriting its JSON toString and destory.
 */
package cn.com.obrenor.common.bean;

@Deprecated
public abstract class BaseDTO extends BasePojo {
}
