/*
 * Reads a response laid out as a 4-byte length prefix, then that many bytes of parameter data,
 * then file content. It returns the parameters as bytes and writes the remainder to a fixed target
 * file. Status and custom-exception checks from ResponseHandlerHelper run first, and a custom
 * exception payload is returned as the byte result without touching the file.
 */
package com.dorvevex.client.http;

import com.dorvevex.client.util.Bytes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class ParamsAndZipFileResponseHandler implements ResponseHandler<ParamsAndFileHttpResponse> {
    private final File downloadFile;

    public ParamsAndZipFileResponseHandler(File downloadFile) {
        // The target must be non-null and must not be an existing directory; a file that does not
        // exist yet is accepted.
        if(downloadFile != null && (!downloadFile.exists() || !downloadFile.isDirectory())) {
            this.downloadFile = downloadFile;
        } else {
            throw new IllegalArgumentException("The downloadFile is required; it must not be null or directory.");
        }
    }

    @Override
    public ParamsAndFileHttpResponse handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        byte[] buffer = null;
        HttpEntity entity = null;
        ParamsAndFileHttpResponse result = null;

        try {
            entity = ResponseHandlerHelper.handleNon2xxStatus(response);
            Charset responseCharset = ResponseHandlerHelper.getResponseCharset(entity);
            result = new ParamsAndFileHttpResponse(responseCharset);
            byte[] exceptionInfo = ResponseHandlerHelper.handleCustomExceptionStatus(response);
            if(exceptionInfo != null) {
                result.setByteResult(exceptionInfo);
                return result;
            }

            // The first 4 bytes hold the length of the parameter content that follows
            InputStream in = entity.getContent();
            buffer = new byte[4];
            int actualReadLength = Bytes.readInputStreamToArray(in, buffer, 4);
            if(actualReadLength != 4) {
                throw new HttpResponseException(500, "响应数据的格式不符合接口规范,byte[]前4位应该是表示参数内容的长度,但实际上没有读取到4位.");
            }

            int parametersBytesLength = Bytes.bytes2int(buffer);
            long contentLength = entity.getContentLength();
            // getContentLength is negative when the length is unknown, so the upper bound is
            // checked only when the length is known. With 100 bytes in total and the 4-byte
            // prefix, up to 96 bytes of parameters pass and 97 fail.
            if(parametersBytesLength < 0 || contentLength >= 0 && parametersBytesLength > contentLength - 4) {
                throw new HttpResponseException(500, "响应数据的格式不符合接口规范,byte[]前4位显示参数内容长度为[" + parametersBytesLength + "],与响应内容的长度不符.");
            }

            buffer = new byte[parametersBytesLength];
            actualReadLength = Bytes.readInputStreamToArray(in, buffer, parametersBytesLength);
            if(actualReadLength != parametersBytesLength) {
                throw new HttpResponseException(500, "响应数据的格式不符合接口规范,byte[]前4位显示参数内容长度为[" + parametersBytesLength + "],但实际上没有读到这么长的内容.");
            }

            result.setByteResult(buffer);
            // The stream now sits just after the parameter bytes, so everything left is copied
            // into the target file before that file is attached to the result.
            ResponseHandlerHelper.copy(in, this.downloadFile);
            result.setDownlaodFile(this.downloadFile);
            return result;
        } finally {
            EntityUtils.consume(entity);
        }
    }
}
