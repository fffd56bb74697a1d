/*
 * Generic holder for one id value, marked @NotNull for bean validation; of(id) builds one through
 * the Lombok setter.
 */
package cn.com.obrenor.common.bean;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IdQuery<T> extends BasePojo {
    @NotNull
    private T id;

    public static <T> IdQuery<T> of(T id) {
        IdQuery<T> idQuery = new IdQuery<T>();
        idQuery.setId(id);

        return idQuery;
    }
}
