/*
 * Mutable description of one gateway request that HttpClientUtil reads: the URL and charset are
 * fixed at construction, the rest is set afterwards.
 */
package com.dorvevex.client.http;

import java.util.Map;

/**
 * 发往网关的一次请求: 地址, 字符集, 方法(GET/POST), 参数和超时
 */
public class HttpRequest {
    private final String targetUrl;
    private final String charset;
    /**
     * Sent as Accept-Language only when non-null.
     */
    private String language;
    /**
     * "GET" in any case gives a GET; anything else, null included, is sent as POST. An
     * UploadHttpRequest is always posted as multipart.
     */
    private String method;
    /**
     * Must be set before sending, since requestWithStringResult iterates it without a null check.
     */
    private Map<String, String> parameters;
    /**
     * -1 means unset; it goes into the request config as is, where a negative value leaves the
     * default in place.
     */
    private int connectionTimeout = -1;
    private int timeout = -1;

    public HttpRequest(String targetUrl, String charset) {
        this.targetUrl = targetUrl;
        this.charset = charset;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public String getCharset() {
        return this.charset;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParameters() {
        return this.parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public int getConnectionTimeout() {
        return this.connectionTimeout;
    }

    /**
     * @param connectionTimeout 连接超时(毫秒)
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * @param timeout 响应超时(毫秒)
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
