/*
 * Reads a response body fully into a byte array once ResponseHandlerHelper.handleNon2xxStatus has
 * returned its entity.
 */
package com.dorvevex.client.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class BytesResponseHandler implements ResponseHandler<byte[]> {
    @Override
    public byte[] handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        HttpEntity entity = null;

        try {
            entity = ResponseHandlerHelper.handleNon2xxStatus(response);
            return EntityUtils.toByteArray(entity);
        } finally {
            // Runs even if reading throws, and does nothing when entity is still null.
            EntityUtils.consume(entity);
        }
    }
}
