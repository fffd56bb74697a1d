/*
 * Empty abstract request base that inherits BasePojo's JSON toString and destory.
 */
package cn.com.obrenor.common.bean;

public abstract class BaseReq extends BasePojo {
}
