/*
 * Turns an HTTP response into a BaseHttpResponse. Non-2xx statuses are handled first; then either
 * the custom exception payload or the parsed entity becomes the result, and the entity is consumed
 * in finally whatever happens.
 */
package com.dorvevex.client.http;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class BaseHttpResponseHandler implements ResponseHandler<BaseHttpResponse> {
    @Override
    public BaseHttpResponse handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        HttpEntity entity = null;

        try {
            entity = ResponseHandlerHelper.handleNon2xxStatus(response);
            Charset responseCharset = ResponseHandlerHelper.getResponseCharset(entity);
            byte[] exceptionInfo = ResponseHandlerHelper.handleCustomExceptionStatus(response);
            BaseHttpResponse parameters = null;
            // A custom exception payload replaces normal parsing and is carried as the business
            // bytes, to be decoded later with the response charset.
            if(exceptionInfo == null) {
                parameters = ResponseHandlerHelper.getParameters(entity, responseCharset);
            } else {
                parameters = new BaseHttpResponse(responseCharset);
                parameters.setBizParameters(exceptionInfo);
            }

            return parameters;
        } finally {
            // Consuming the entity in finally releases the stream even when parsing throws.
            EntityUtils.consume(entity);
        }
    }
}
