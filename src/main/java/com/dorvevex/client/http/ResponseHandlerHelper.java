/*
 * Static helpers that turn an Apache HttpClient response into client data. Statuses of 300 and
 * above become an HttpResponseException carrying the body text, status 288 yields the raw body
 * bytes, and other entities can be parsed into a BaseHttpResponse: a 4-byte length, a JSON
 * signature block of that length, then the business bytes. getResponseCharset supplies the charset
 * used both for the error text and for decoding the JSON. verifySign checks a Base64 signature
 * against plaintext with a certificate, and copy streams any input into a file.
 */
package com.dorvevex.client.http;

import com.alibaba.fastjson.JSON;
import com.dorvevex.client.util.Assert;
import com.dorvevex.client.util.Bytes;
import com.dorvevex.client.util.EncryptionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResponseHandlerHelper {

	private final static Logger log = LoggerFactory.getLogger(ResponseHandlerHelper.class);

	/**
	 * 对于状态码300以上的情况,在这里做处理
	 */
	public static HttpEntity handleNon2xxStatus(HttpResponse response) throws IOException {
		StatusLine statusLine = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// Redirects also throw here; for example, a 404 becomes a message of the form "Not Found:"
		// followed by the body.
		if (statusLine.getStatusCode() >= 300) {
			Charset responseCharset = ResponseHandlerHelper.getResponseCharset(entity);
			String result = EntityUtils.toString(entity, responseCharset);

			// Releases the entity after its text has been captured, so nothing is left unread when
			// the exception leaves.
			EntityUtils.consume(entity);
			throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase() + ':' + result);
		} else {
			return entity;
		}
	}

	/**
	 * 获取响应数据的字符编码
	 */
	public static Charset getResponseCharset(HttpEntity entity) {
		// getOrDefault supplies a default type when the entity has no Content-Type header, so a
		// missing header also ends in the UTF-8 fallback.
		ContentType contentType = ContentType.getOrDefault(entity);
		Charset charset = contentType.getCharset();

		if (charset == null) {
			charset = Charset.forName("UTF-8");
		}
		return charset;
	}

	/**
	 * Copies in 8 KB chunks and closes both streams. A close failure is only logged, so the method
	 * still returns out, or lets the copy's own exception propagate.
	 */
	public static File copy(InputStream inputStream, File out) throws IOException {
		Assert.notNull(inputStream, "No inputStream specified");
		Assert.notNull(out, "No output File specified");

		BufferedInputStream in = new BufferedInputStream(inputStream);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
		try {
			byte[] buffer = new byte[1024 * 8];
			int bytesRead = -1;
			while ((bytesRead = in.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
			return out;
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
				log.error("", ex);
			}
			try {
				os.close();
			} catch (IOException ex) {
				log.error("", ex);
			}
		}
	}

	/**
	 * 解析响应: 4字节长度 + 签名信息(JSON) + 业务参数
	 */
	public static BaseHttpResponse getParameters(HttpEntity responseEntity, Charset responseCharset) throws IOException {
		InputStream in = responseEntity.getContent();

		byte[] buffer = new byte[4];
		int read = Bytes.readInputStreamToArray(in, buffer, 4);
		// A body shorter than 4 bytes has no length prefix and falls through to the final
		// exception.
		if (read == 4) {
			int parametersBytesLength = Bytes.bytes2int(buffer);
			long contentLength = responseEntity.getContentLength();
			// An unknown length (-1) skips the upper bound; for example, a Content-Length of 100
			// allows at most 96 signature bytes.
			if (parametersBytesLength < 0 || (contentLength >= 0 && parametersBytesLength > contentLength - 4)) {
				throw new HttpResponseException(500, "Response data format is not in conformity with the specification");
			}

			buffer = new byte[parametersBytesLength];
			int bodyRead = Bytes.readInputStreamToArray(in, buffer, parametersBytesLength);
			if (bodyRead == parametersBytesLength) {
				SignatureInfo signatureInfo = JSON.parseObject(new String(buffer, responseCharset.name()), SignatureInfo.class);
				// For example, 4 plus 60 signature bytes gives 64, so a Content-Length of 100
				// leaves 36 business bytes.
				int bizParamsStartIndex = 4 + parametersBytesLength;

				//an unknown length (-1, chunked) means the rest of the stream
				byte[] bizParams = contentLength < 0 ? in.readAllBytes() : Bytes
						.toBytes(in, (int) contentLength - bizParamsStartIndex);

				BaseHttpResponse br = new BaseHttpResponse(responseCharset);
				br.setSignatureAlgorithm(signatureInfo.getSignatureAlgorithm());
				br.setSignatureInfo(signatureInfo.getSignatureInfo());
				br.setBizParameters(bizParams);
				return br;
			}
			// Reached when the stream ends before the declared signature block is complete.
			throw new HttpResponseException(500, "Response data format is not in conformity with the specification");
		}
		throw new HttpResponseException(500, "Response data format is not in conformity with the specification");
	}

	/**
	 * 对响应包进行验签
	 */
	public static boolean verifySign(String algorithm, String signature, byte[] plaintext,
			X509Certificate x509certificate) throws Exception {
		byte[] decodeBase64 = Base64.decodeBase64(signature);
		return EncryptionUtils.verifySign(plaintext, decodeBase64, x509certificate);
	}

	/**
	 * 状态码为288时返回响应体原始字节, 否则返回null
	 */
	public static byte[] handleCustomExceptionStatus(HttpResponse response) throws IOException{
		StatusLine statusLine = response.getStatusLine();
		// Any other status returns null, so the caller continues with normal handling.
		if (statusLine.getStatusCode() == 288) {
			return EntityUtils.toByteArray(response.getEntity());
		} 
		return null;
	}

}
