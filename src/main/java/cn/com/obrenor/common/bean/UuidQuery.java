package cn.com.obrenor.common.bean;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UuidQuery extends BasePojo {
    @NotNull
    private String uuid;

    public static UuidQuery of(String uuid) {
        UuidQuery uuidQuery = new UuidQuery();
        uuidQuery.setUuid(uuid);

        return uuidQuery;
    }
}
