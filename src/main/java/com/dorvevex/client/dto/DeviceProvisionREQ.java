/*
 * Request parameters carrying a single did. setDid mirrors the value into allParameters under the
 * key did, and a null value is stored as a null entry.
 */
package com.dorvevex.client.dto;

import com.dorvevex.client.dto.base.BaseReqParameters;

public class DeviceProvisionREQ extends BaseReqParameters {
    private String did;

    public DeviceProvisionREQ() {
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
        this.allParameters.put("did", did);
    }

    @Override
    public String toString() {
        return "DeviceProvisionREQ [did=" + this.did + "]";
    }
}
