/*
 * Fastjson ValueFilter that masks String values in log output. For each property, fastjson passes
 * the owning object, the property name and the value. The filter looks up the Java field of the
 * same name in the object's class hierarchy through BeanTools.getAllFields. If that field is a
 * String carrying LogSensitiveInfo, it returns the value rewritten by the matching
 * SensitiveInfoTools or SensitiveTextReplaceTools method. Every other case returns the value
 * unchanged.
 */
package cn.com.obrenor.common.serializer.fastjson;

import cn.com.obrenor.common.serializer.annotation.LogSensitiveInfo;
import cn.com.obrenor.common.tools.BeanTools;
import cn.com.obrenor.common.tools.SensitiveInfoTools;
import cn.com.obrenor.common.tools.SensitiveTextReplaceTools;

import com.alibaba.fastjson.serializer.ValueFilter;

import java.lang.reflect.Field;

/**
 * json序列化（输出日志）脱敏
 */
public class LogSensitiveFilter implements ValueFilter {

    @Override
    public Object process(final Object object, final String name, final Object value) {
        // Null, non-String and empty values are returned before any reflection is done.
        if (null == value || !(value instanceof String) || ((String) value).length() == 0) {
            return value;
        }
        // 本类与父类中声明的字段
        Field field = BeanTools.getAllFields(object.getClass()).stream()
                .filter(f -> f.getName().equals(name)).findFirst().orElse(null);
        // The lookup takes the first field with the property's name, and getAllFields lists the
        // object's own class before its superclasses, so a subclass field hides a same-named
        // parent field. A property renamed in JSON, or backed only by a getter, finds no field.
        if (field == null) {
            return value; // 无对应字段时返回原值
        }
        // Only String-typed fields are masked, even when a field of another type carries the
        // annotation.
        if (String.class == field.getType()) {
            final LogSensitiveInfo sensitiveInfo = field.getAnnotation(LogSensitiveInfo.class);
            if (sensitiveInfo != null) {
                switch (sensitiveInfo.value()) {
                    case CHINESE_NAME:
                        return SensitiveInfoTools.chineseName(String.valueOf(value));
                    case ID_CARD:
                        return SensitiveInfoTools.idCardNum(String.valueOf(value));
                    case FIXED_PHONE:
                        return SensitiveInfoTools.fixedPhone(String.valueOf(value));
                    case MOBILE_PHONE:
                        return SensitiveInfoTools.mobilePhone(String.valueOf(value));
                    case ADDRESS:
                        return SensitiveInfoTools.address(String.valueOf(value), 4);
                    case EMAIL:
                        return SensitiveInfoTools.email(String.valueOf(value));
                    case BANK_CARD:
                        return SensitiveInfoTools.bankCard(String.valueOf(value));
                    case CNAPS_CODE:
                        return SensitiveInfoTools.cnapsCode(String.valueOf(value));
                    case MIXED:
                        return SensitiveInfoTools.mixed(String.valueOf(value));
                    case PASSWORD:
                        return SensitiveInfoTools.password(String.valueOf(value));
                    case CAPTCHA_CODE:
                        return SensitiveInfoTools.captchaCode(String.valueOf(value));
                    case TEXT:
                        return SensitiveTextReplaceTools.replaceSensitive(String.valueOf(value));
                    default:
                        break;
                }
            }
        }
        return value;
    }

}
