package cn.com.obrenor.common.validation.group;

/**
 * get group
 *
 */
@Deprecated
public interface GetGroup {}
