/*
 * Empty response base, concrete so it can be instantiated directly, inheriting BasePojo behaviour.
 */
package cn.com.obrenor.common.bean;

public class BaseResp extends BasePojo {
}
