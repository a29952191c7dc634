/*
 * Extends HttpRequest with a list of upload files, passing the target URL and charset to the
 * parent constructor and returning the list as given.
 */
package com.dorvevex.client.http;

import java.util.List;

public class UploadHttpRequest extends HttpRequest {
    private final List<HttpUploadFile> files;

    public UploadHttpRequest(String targetUrl, String charset, List<HttpUploadFile> files) {
        super(targetUrl, charset);
        this.files = files;
    }

    public List<HttpUploadFile> getFiles() {
        return files;
    }
}
