/*
 * Streams a response body into a target file fixed at construction, and returns the File that
 * ResponseHandlerHelper.copy gives back.
 */
package com.dorvevex.client.http;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class FileResponseHandler implements ResponseHandler<File> {
    private final File downloadFile;

    public FileResponseHandler(File downloadFile) {
        // A path that does not exist yet is allowed, as is an existing non-directory; null or an
        // existing directory throws.
        if(downloadFile != null && (!downloadFile.exists() || !downloadFile.isDirectory())) {
            this.downloadFile = downloadFile;
        } else {
            throw new IllegalArgumentException("The downloadFile is required; it must not be null or directory.");
        }
    }

    @Override
    public File handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        HttpEntity entity = null;

        try {
            entity = ResponseHandlerHelper.handleNon2xxStatus(response);
            return ResponseHandlerHelper.copy(entity.getContent(), this.downloadFile);
        } finally {
            // Consumes the entity whether or not the copy fails.
            EntityUtils.consume(entity);
        }
    }
}
