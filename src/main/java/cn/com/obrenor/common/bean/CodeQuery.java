/*
 * Generic holder for one code value, marked @NotNull for bean validation; of(code) builds one
 * through the Lombok setter.
 */
package cn.com.obrenor.common.bean;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CodeQuery<T> extends BasePojo {
    @NotNull
    private T code;

    public static <T> CodeQuery<T> of(T code) {
        CodeQuery<T> codeQuery = new CodeQuery<T>();
        codeQuery.setCode(code);

        return codeQuery;
    }
}
