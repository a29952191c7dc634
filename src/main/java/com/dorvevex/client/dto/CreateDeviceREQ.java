/*
 * Request parameters for creating a device. Each setter records the value in its field and also
 * writes it into the inherited allParameters map under its wire key, so the map holds an entry
 * only for the setters that have been called.
 */
package com.dorvevex.client.dto;

import com.dorvevex.client.dto.base.BaseReqParameters;

public class CreateDeviceREQ extends BaseReqParameters {
    private String productKey;
    private String passcode;
    private String mac;
    private String type;

    public CreateDeviceREQ() {
    }

    public String getProductKey() {
        return this.productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
        // Stored under the snake_case key product_key, not under the field name. Calling the
        // setter again replaces the earlier entry.
        this.allParameters.put("product_key", productKey);
    }

    public String getPasscode() {
        return this.passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
        this.allParameters.put("passcode", passcode);
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
        this.allParameters.put("mac", mac);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
        this.allParameters.put("type", type);
    }

    @Override
    public String toString() {
        return "CreateDeviceREQ [productKey=" + this.productKey + ", passcode=" + this.passcode + ", mac=" + this.mac + ", type=" + this.type + "]";
    }
}
