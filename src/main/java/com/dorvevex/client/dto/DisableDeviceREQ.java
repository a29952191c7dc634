/*
 * Request parameters for disabling a device, identified by did, passcode, product key and mac.
 * Each setter keeps its field and its allParameters entry in step, so the getters and the map
 * agree while values are set only through these setters.
 */
package com.dorvevex.client.dto;

import com.dorvevex.client.dto.base.BaseReqParameters;

public class DisableDeviceREQ extends BaseReqParameters {
    private String did;
    private String passcode;
    private String productKey;
    private String mac;

    public DisableDeviceREQ() {
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
        this.allParameters.put("did", did);
    }

    public String getPasscode() {
        return this.passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
        this.allParameters.put("passcode", passcode);
    }

    public String getProductKey() {
        return this.productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
        // The key is product_key, the same key CreateDeviceREQ uses.
        this.allParameters.put("product_key", productKey);
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
        this.allParameters.put("mac", mac);
    }
}
