/*
 * Sends form-style HTTP requests through the client from HttpClientUtil.get() and turns the text
 * reply into a key/value map. Connection and response timeouts are set in seconds, checked against
 * a range, and copied onto each request in milliseconds. sendNonbatchInfo adds the language to the
 * caller's parameters before sending. A reply starting with "{" is parsed into ErrorMessage and
 * thrown, a blank reply gives null, and any other reply is split into key=value pairs joined by
 * "&". Two static helpers drop empty and signature entries and build a key-sorted query string,
 * and destory closes the HTTP client.
 */
package com.dorvevex.client;

import com.alibaba.fastjson.JSON;
import com.dorvevex.client.dto.ErrorMessage;
import com.dorvevex.client.http.HttpClientUtil;
import com.dorvevex.client.http.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class  WLTBaseService {
    private final Logger log = LoggerFactory.getLogger(WLTBaseService.class);

    //创建设备URL
    public static String CREATE_DEVICE_URL = "http://api.gizwits.com/dev/devices";

    //配置设备网络配置URL
    public static String PROVISION_URL = "http://api.gizwits.com/dev/devices";
    
    private final String charset = "UTF-8";
    /**
     * The constructor always overwrites this initial value, even with null.
     */
    private String language="zh_CN";
    /**
     * Null means no timeout has been set, so setTimeoutOfHttpRequest leaves the request's timeout
     * untouched.
     */
    private Integer responseTimeoutSeconds = null;
    private Integer connectionTimeoutSeconds = null;

    /**
     * Accepts 1 to 600 seconds inclusive. Null or any other value throws and keeps the previous
     * setting.
     */
    public void setResponseTimeoutSeconds(Integer responseTimeoutSeconds) throws GatewayClientException {
        if (isTimeMoreThanZeroMinAndLessThan10MinsOfResponseTimeout(responseTimeoutSeconds)) {
            this.responseTimeoutSeconds = responseTimeoutSeconds;
        } else {
            throw new GatewayClientException("设置的交易超时响应时间要大于0小于10分钟", null);
        }
    }

    /**
     * Accepts 1 to 120 seconds inclusive. Null or any other value throws and keeps the previous
     * setting.
     */
    public void setConnectionTimeoutSeconds(Integer connectionTimeoutSeconds) throws GatewayClientException {
        if (isTimeMoreThanZeroMinAndLessThan2MinsOfConnectionTimeout(connectionTimeoutSeconds)) {
            this.connectionTimeoutSeconds = connectionTimeoutSeconds;
        } else {
            throw new GatewayClientException("设置的交易连接超时时间要大于0小于2分钟", null);
        }
    }

    public WLTBaseService(String language) {
        this.language = language;
        log.info("WLTBaseService初始化完成.");
    }

    //该方法支持非批量业务请求
    protected Map<String,String> sendNonbatchInfo(Map<String, String> parameters, int retryCount, boolean requestSentRetryEnabled,String url,String getOrPost)
            throws GatewayClientException {
        log.debug("组装非批量业务请求参数:[{}]", parameters);
        // This check runs before the try block, so the IllegalArgumentException reaches the caller
        // without being wrapped in GatewayClientException.
        if (parameters == null || parameters.size() == 0)
            throw new IllegalArgumentException("parameters不能为空");


        try {
            HttpRequest req = new HttpRequest(url, charset);
            req.setLanguage(this.language);
            req.setMethod(getOrPost);
            // 设置超时时间
            setTimeoutOfHttpRequest(req);
            // Writes into the caller's map and replaces any "language" it holds. An unmodifiable
            // map fails here, and the catch block wraps that failure.
            parameters.put("language", this.language);
            System.out.println("发送前加密："+parameters);
            req.setParameters(parameters);
            String stringResult= HttpClientUtil.get().requestWithStringResult(req, retryCount, requestSentRetryEnabled);
            // A null reply skips these checks and returns null through mapToObjectWithUrlParams.
            if(null!=stringResult){
                // 当响应结果是JSON格式时，按错误结果以异常的方式处理
                if (stringResult.startsWith("{")) {
                    GatewayClientException gce = new GatewayClientException("还回ERROR结果:" + stringResult);
                    gce.setErrorMessage(JSON.parseObject(stringResult, ErrorMessage.class));
                    throw gce;
                }else if("".equals(stringResult.trim())){
                    return null;
                }
            }
            return mapToObjectWithUrlParams(stringResult);
        } catch (Throwable e) {
            if (e instanceof GatewayClientException) {
                throw (GatewayClientException) e;
            }
            throw new GatewayClientException(e);
        }
    }
    /**
     * Each piece splits at its first "=" only, so "a=1&b=x=y" gives a→"1" and b→"x=y". A repeated
     * key keeps its last value. A piece with no "=" has no value element and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> mapToObjectWithUrlParams(String url){

        if(null==url){
            return null;
        }
        String [] keyValue=url.split("&");
        Map<String, String> keyValueMap = new  HashMap<String, String>();
        for(String o:keyValue){
            String[] keyValueArray=o.split("=", 2);
            keyValueMap.put(keyValueArray[0],keyValueArray[1]);
        }
        return keyValueMap;
    }

    private void setTimeoutOfHttpRequest(HttpRequest req) {
        if (null != connectionTimeoutSeconds)
            req.setConnectionTimeout(connectionTimeoutSeconds * 1000);
        if (null != responseTimeoutSeconds)
            req.setTimeout(responseTimeoutSeconds * 1000);
    }

    private boolean isTimeMoreThanZeroMinAndLessThan10MinsOfResponseTimeout(
            Integer responseTimeoutSeconds) {
        return null != responseTimeoutSeconds &&
                responseTimeoutSeconds > 0 &&
                responseTimeoutSeconds <= 600;
    }

    private boolean isTimeMoreThanZeroMinAndLessThan2MinsOfConnectionTimeout(
            Integer connectionTimeoutSeconds) {
        return null != connectionTimeoutSeconds &&
                connectionTimeoutSeconds > 0 &&
                connectionTimeoutSeconds <= 120;
    }

    /** 
     * 除去数组中的空值和签名参数 
     *
     * @param parameters 签名参数组 
     * @return 去掉空值与签名参数后的新签名参数组 
     */
    private static Map<String, String> paramsFilter(Map<String, String> parameters) {

        Map<String, String> result = new HashMap<String, String>(parameters.size());

        if (parameters == null || parameters.size() <= 0) {
            return result;
        }
        String value = null;
        for (String key : parameters.keySet()) {
            value = parameters.get(key);
            // Skips null and empty values and drops both signature keys regardless of case, so the
            // result holds only the entries meant to be signed.
            if (value == null || "".equals(value) || key.equalsIgnoreCase("signatureAlgorithm") || key.equalsIgnoreCase("signatureInfo")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * 把参数按键名排序后拼接成 key=value&key=value 格式的字符串
     */
    private static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys sort in case-sensitive natural String order, so {b=2, a=1} becomes "a=1&b=2".
        // Values are appended as they are, with no URL encoding.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        String key = null;
        String value = null;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = params.get(key);
            sb.append(key).append("=").append(value);
            // Adds "&" only between pairs, never after the last one.
            if (i < keys.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static void destory() throws GatewayClientException {
        // Static, so it closes the client from HttpClientUtil.get() without needing an instance.
        HttpClientUtil.get().close();
    }
}
