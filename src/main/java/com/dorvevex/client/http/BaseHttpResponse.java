/*
 * Response holder for a signature algorithm, signature info and raw business-parameter bytes,
 * paired with a charset fixed at construction. That charset cannot be changed and is used to turn
 * the bytes into text on request.
 */
package com.dorvevex.client.http;

import com.dorvevex.client.util.Assert;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BaseHttpResponse implements Serializable {
    private static final long serialVersionUID = -873248996124308992L;
    private String signatureAlgorithm;
    private String signatureInfo;
    private byte[] bizParameters;
    /**
     * The constructor requires this to be non-null, so getBizParametersAsString can rely on it.
     */
    private final Charset charset;

    public BaseHttpResponse(Charset charset) {
        Assert.notNull(charset, "[Assertion failed] - this argument[charset] is required; it must not be null");
        this.charset = charset;
    }

    public String getSignatureAlgorithm() {
        return this.signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getSignatureInfo() {
        return this.signatureInfo;
    }

    public void setSignatureInfo(String signatureInfo) {
        this.signatureInfo = signatureInfo;
    }

    public Charset getCharset() {
        return this.charset;
    }

    public byte[] getBizParameters() {
        return this.bizParameters;
    }

    public String getBizParametersAsString() throws UnsupportedEncodingException {
        // Decodes with the charset's name. When no bytes were set it returns null, not an empty
        // string.
        return null != this.bizParameters?new String(this.bizParameters, this.charset.name()):null;
    }

    public void setBizParameters(byte[] bizParameters) {
        this.bizParameters = bizParameters;
    }
}
