/*
 * Lombok data holder for a typed list of ids that validation requires non-empty.
 */
package cn.com.obrenor.common.bean;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class Ids<T> extends BasePojo {
    @NotEmpty
    List<T> ids;
}
