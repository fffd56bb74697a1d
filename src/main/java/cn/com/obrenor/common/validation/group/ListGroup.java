package cn.com.obrenor.common.validation.group;

/**
 * list group
 *
 */
@Deprecated
public interface ListGroup {}
