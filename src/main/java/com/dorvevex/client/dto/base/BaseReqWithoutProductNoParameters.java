/*
 * Common request fields service, version, merchantId and reqNo. Each setter checks a maximum
 * length through Assert.hasMaxLength, with a descriptive label, before storing the value both in
 * its field and in the allParameters map that getAllParameters returns.
 */
package com.dorvevex.client.dto.base;

import com.dorvevex.client.util.Assert;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReqWithoutProductNoParameters {
    protected String service;
    protected String version;
    protected String merchantId;
    protected String reqNo;
    protected final Map<String, String> allParameters = new HashMap<>(30);

    public String getService() {
        return this.service;
    }

    public void setService(String service) {
        // The check runs before any assignment, so a value that fails the check changes neither
        // the field nor the map.
        Assert.hasMaxLength(service, 64, "接口名称");
        this.service = service;
        this.allParameters.put("service", service);
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        Assert.hasMaxLength(version, 13, "接口版本号");
        this.version = version;
        this.allParameters.put("version", version);
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(String merchantId) {
        Assert.hasMaxLength(merchantId, 20, "商户身份ID");
        this.merchantId = merchantId;
        this.allParameters.put("merchantId", merchantId);
    }

    public String getReqNo() {
        return this.reqNo;
    }

    public void setReqNo(String reqNo) {
        // A null or empty reqNo skips the length check and is still stored, so the map can hold a
        // null or empty reqNo entry.
        if(null != reqNo && !"".equals(reqNo)) {
            Assert.hasMaxLength(reqNo, 64, "请求ID");
        }

        this.reqNo = reqNo;
        this.allParameters.put("reqNo", reqNo);
    }

    public Map<String, String> getAllParameters() {
        return this.allParameters;
    }
}
