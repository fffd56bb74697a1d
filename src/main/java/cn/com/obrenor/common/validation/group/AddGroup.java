package cn.com.obrenor.common.validation.group;

/**
 * add group
 *
 */
public interface AddGroup {}
