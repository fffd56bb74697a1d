/*
 * Request carrying only the config ID for binding an enterprise; Lombok generates its accessors.
 */
package com.obrenor.contract.intent.sdk.model.req;

import lombok.Data;

@Data
public class BindEnterpriseReq {

    /**
     * 配置ID
     */
    private String configId;
}
