/*
 * Sends gateway HTTP requests through one lazily created, process-wide connection pool and returns
 * the response body as text. get() builds the singleton under the class lock and registers a
 * ContainerShutdownHook given that instance. requestWithStringResult turns an HttpRequest into a
 * multipart, GET or form POST request, then runs it on a short-lived client that borrows the
 * shared pool. close() shuts the pool down and clears the singleton, so the next get() starts a
 * fresh one.
 */
package com.dorvevex.client.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 共用的HTTP客户端(连接池), 关闭后下次get()重新创建
 */
public class HttpClientUtil {
    private static HttpClientUtil instance;
    /**
     * One pool per instance; every client built in requestWithStringResult reuses its connections.
     */
    private final PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();

    private HttpClientUtil() {
    }

    public static synchronized HttpClientUtil get() {
        if (instance == null) {
            instance = new HttpClientUtil();
            Runtime.getRuntime().addShutdownHook(new ContainerShutdownHook(instance));
        }
        return instance;
    }

    /**
     * 发送请求(GET参数在URL中, POST为表单, UploadHttpRequest为multipart), 返回响应体文本
     */
    public String requestWithStringResult(HttpRequest req, int retryCount, boolean requestSentRetryEnabled) throws IOException {
        // Charset.forName throws on a null or unknown name before anything is sent.
        Charset charset = Charset.forName(req.getCharset());
        RequestBuilder builder;
        if (req instanceof UploadHttpRequest) {
            MultipartEntityBuilder multipart = MultipartEntityBuilder.create().setCharset(charset);
            for (Map.Entry<String, String> param : req.getParameters().entrySet()) {
                multipart.addTextBody(param.getKey(), param.getValue(), ContentType.create("text/plain", charset));
            }
            for (HttpUploadFile file : ((UploadHttpRequest) req).getFiles()) {
                // In-memory content wins over the file when both are set.
                if (file.getContent() != null) {
                    multipart.addBinaryBody(file.getParameterName(), file.getContent(), ContentType.DEFAULT_BINARY, file.getFileName());
                } else {
                    multipart.addBinaryBody(file.getParameterName(), file.getFile(), ContentType.DEFAULT_BINARY, file.getFileName());
                }
            }
            builder = RequestBuilder.post(req.getTargetUrl()).setEntity(multipart.build());
        } else {
            // Only "GET" in any case gives a GET; any other method, null included, becomes a POST,
            // whose parameters RequestBuilder sends as a URL-encoded form instead of in the query.
            builder = "GET".equalsIgnoreCase(req.getMethod()) ? RequestBuilder.get(req.getTargetUrl()) : RequestBuilder.post(req.getTargetUrl());
            builder.setCharset(charset);
            // getParameters() must be non-null here, and in the multipart branch too; HttpRequest
            // leaves it null until setParameters.
            for (Map.Entry<String, String> param : req.getParameters().entrySet()) {
                builder.addParameter(param.getKey(), param.getValue());
            }
        }
        if (req.getLanguage() != null) {
            builder.setHeader("Accept-Language", req.getLanguage());
        }
        builder.setConfig(RequestConfig.custom().setConnectTimeout(req.getConnectionTimeout()).setSocketTimeout(req.getTimeout()).build());

        // Marking the manager shared means no client built here can shut the pool down; only
        // close() does.
        CloseableHttpClient client = HttpClients.custom().setConnectionManager(connectionManager).setConnectionManagerShared(true)
                .setRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, requestSentRetryEnabled)).build();
        // The response handler reads the whole body, which lets the connection go back to the
        // pool.
        return client.execute(builder.build(), response -> {
            // The charset declared by the response is used if there is one; the request's charset
            // is only the fallback.
            String body = EntityUtils.toString(response.getEntity(), charset);
            // 错误结果是JSON, 由调用方处理; 其他非2xx结果抛出
            if (response.getStatusLine().getStatusCode() >= 300 && !body.startsWith("{")) {
                throw new HttpResponseException(response.getStatusLine().getStatusCode(), body);
            }
            return body;
        });
    }

    public void close() {
        connectionManager.shutdown();
        // Only clears the field if it still points here, so closing an old instance cannot drop a
        // newer one.
        synchronized (HttpClientUtil.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
