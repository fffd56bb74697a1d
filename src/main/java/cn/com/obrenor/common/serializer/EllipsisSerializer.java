/*
 * Fastjson serializer that shortens long strings for display: any value over 33 characters is
 * written as its first 30 characters plus "...".
 */
package cn.com.obrenor.common.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;

/**
 * 字符串信息一长行固定长度加省略号
 */
public class EllipsisSerializer implements ObjectSerializer {

    private final static int MAX_LENGTH = 33;

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        String value = (String) object;
        // Null and strings of up to 33 characters pass through unchanged; e.g. 40 characters
        // become 30 + 3 = 33.
        if (null != value && value.length() > MAX_LENGTH) {
            serializer.write(value.substring(0, 30) + "...");
        } else {
            serializer.write(value);
        }
    }
}
