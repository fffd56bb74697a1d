/*
 * Config guard: requireNotBlank throws IllegalArgumentException with msg for null, empty or
 * whitespace values.
 */
package com.obrenor.contract.intent.sdk.config;

import org.apache.commons.lang3.StringUtils;

public class Check {

    public static void requireNotBlank(String value, String msg) {
        if (StringUtils.isBlank(value)) {
            throw new IllegalArgumentException(msg);
        }
    }

}
