/*
 * Response object that carries a raw byte result and an optional downloaded file, on top of the
 * charset kept by BaseHttpResponse.
 */
package com.dorvevex.client.http;

import com.dorvevex.client.util.Assert;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ParamsAndFileHttpResponse extends BaseHttpResponse {
    private static final long serialVersionUID = -7870994308137231081L;
    private byte[] byteResult;
    private File downlaodFile;

    public ParamsAndFileHttpResponse(Charset charset) {
        super(charset);
    }

    public byte[] getByteResult() {
        return this.byteResult;
    }

    /**
     * Package-private, so only code in this package fills the bytes; null is rejected.
     */
    void setByteResult(byte[] byteResult) {
        Assert.notNull(byteResult, "[Assertion failed] - this argument[byteResult] is required; it must not be null");
        this.byteResult = byteResult;
    }

    public String getStringResult() throws UnsupportedEncodingException {
        // Decodes the bytes using the name of the charset given at construction, and returns null
        // until setByteResult has been called.
        return this.byteResult != null?new String(this.byteResult, this.getCharset().name()):null;
    }

    public File getDownlaodFile() {
        return this.downlaodFile;
    }

    public void setDownlaodFile(File downlaodFile) {
        Assert.notNull(downlaodFile, "[Assertion failed] - this argument[downlaodFile] is required; it must not be null");
        this.downlaodFile = downlaodFile;
    }
}
