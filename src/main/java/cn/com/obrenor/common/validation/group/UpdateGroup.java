package cn.com.obrenor.common.validation.group;

/**
 * update group
 *
 */
public interface UpdateGroup {}
