/*
 * Jackson serializer that masks a String property by the SensitiveType taken from its
 * SensitiveInfo annotation, and can add an encrypted copy of the value next to it. Jackson builds
 * it through the no-argument constructor, then calls createContextual for each property. That call
 * returns a configured instance holding type, encryption and secretKey, or hands the property to
 * the provider's ordinary serializer. serialize writes the masked text through write, which
 * delegates to SensitiveInfoTools or SensitiveTextReplaceTools. When encryption is on, it then
 * emits a second field encrypted<Name>, whose value comes from the encryptor held in
 * SensitiveEncryptorHolder.
 */
package cn.com.obrenor.common.serializer;

import cn.com.obrenor.common.serializer.annotation.SensitiveInfo;
import cn.com.obrenor.common.serializer.encryptor.SensitiveEncryptorHolder;
import cn.com.obrenor.common.serializer.enums.SensitiveType;
import cn.com.obrenor.common.tools.SensitiveInfoTools;
import cn.com.obrenor.common.tools.SensitiveTextReplaceTools;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;

import java.io.IOException;
import java.util.Objects;

/**
 * 敏感信息展示序列化器
 */
public class SensitiveInfoSerializer extends JsonSerializer<String>
        implements ContextualSerializer {

    /**
     * Set only by the three-argument constructor; write switches on it, so it must be non-null
     * before serialize runs.
     */
    private SensitiveType type;

    /**
     * When true, serialize adds the encrypted sibling field; secretKey goes to the encryptor as
     * is, and a blank key makes the default encryptor use its default key.
     */
    private boolean encryption;
    private String secretKey;

    public SensitiveInfoSerializer() {
    }

    public SensitiveInfoSerializer(SensitiveType type, boolean encryption, String secretKey) {
        this.type = type;
        this.encryption = encryption;
        this.secretKey = secretKey;
    }

    @Override
    public void serialize(String source, JsonGenerator jsonGenerator,
            SerializerProvider serializerProvider) throws IOException {
        // The name is read before anything is written, while the output context still points at
        // this property.
        String currentName = jsonGenerator.getOutputContext().getCurrentName();
        if (null != source) {
            write(source, jsonGenerator);
            if (encryption) {
                // The extra field follows the masked value in the same object, e.g. property phone
                // yields phone then encryptedPhone; the encryptor gets the original unmasked
                // source.
                jsonGenerator.writeFieldName("encrypted" + capitalize(currentName));
                jsonGenerator.writeString(SensitiveEncryptorHolder.getEncryptor().encrypt(secretKey, source));
            }
        }
    }

    private String capitalize(String name) {
        char[] chars = name.toCharArray();
        // Subtracting 32 turns an ASCII lowercase first letter into uppercase ('p' is 112, 'P' is
        // 80); the name must be non-empty.
        chars[0] -= 32;
        return String.valueOf(chars);
    }

    private void write(String source, JsonGenerator jsonGenerator) throws IOException {
        switch (type) {
            case CHINESE_NAME:
                jsonGenerator.writeString(SensitiveInfoTools.chineseName(source));
                break;
            case ID_CARD:
                jsonGenerator.writeString(SensitiveInfoTools.idCardNum(source));
                break;
            case FIXED_PHONE:
                jsonGenerator.writeString(SensitiveInfoTools.fixedPhone(source));
                break;
            case MOBILE_PHONE:
                jsonGenerator.writeString(SensitiveInfoTools.mobilePhone(source));
                break;
            // ADDRESS passes 4 as the second argument, the same value LogSensitiveFilter uses, so
            // both paths mask addresses alike.
            case ADDRESS:
                jsonGenerator.writeString(SensitiveInfoTools.address(source, 4));
                break;
            case EMAIL:
                jsonGenerator.writeString(SensitiveInfoTools.email(source));
                break;
            case BANK_CARD:
                jsonGenerator.writeString(SensitiveInfoTools.bankCard(source));
                break;
            case CNAPS_CODE:
                jsonGenerator.writeString(SensitiveInfoTools.cnapsCode(source));
                break;
            case MIXED:
                jsonGenerator.writeString(SensitiveInfoTools.mixed(source));
                break;
            case PASSWORD:
                jsonGenerator.writeString(SensitiveInfoTools.password(source));
                break;
            case CAPTCHA_CODE:
                jsonGenerator.writeString(SensitiveInfoTools.captchaCode(source));
                break;
            case TEXT:
                jsonGenerator.writeString(SensitiveTextReplaceTools.replaceSensitive(source));
                break;
            default:
                break;
        }
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider serializerProvider,
            BeanProperty beanProperty) throws JsonMappingException {
        // A null property gets the provider's null serializer; a non-String or unannotated
        // property gets the provider's regular serializer for its declared type.
        if (beanProperty != null) { // 为空直接跳过
            if (Objects.equals(beanProperty.getType().getRawClass(), String.class)) { // 非 String 类直接跳过
                SensitiveInfo sensitiveInfo = beanProperty.getAnnotation(SensitiveInfo.class);
                if (sensitiveInfo == null) {
                    // Falls back to an annotation found on the property's context, such as its
                    // declaring class, when the member itself carries none.
                    sensitiveInfo = beanProperty.getContextAnnotation(SensitiveInfo.class);
                }
                if (sensitiveInfo != null) {
                    return new SensitiveInfoSerializer(sensitiveInfo.value(), sensitiveInfo.encryption(), sensitiveInfo.secretKey());
                }
            }
            return serializerProvider.findValueSerializer(beanProperty.getType(), beanProperty);
        }
        return serializerProvider.findNullValueSerializer(null);
    }

}
