package cn.com.obrenor.common.validation.group;

/**
 * delete group
 *
 */
@Deprecated
public interface DeleteGroup {}
