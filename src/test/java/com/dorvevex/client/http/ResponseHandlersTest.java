/*
 * Feeds hand-built HttpResponse objects to the library's response handlers. A body that starts
 * with a 4-byte big-endian length is split at that length. With BaseHttpResponseHandler, the first
 * part is a JSON signature header and the rest is the business parameters. With
 * ParamsAndZipFileResponseHandler, the first part is the parameters and the rest is written to a
 * download file. Status 300, or a length prefix that runs past the body, gives
 * HttpResponseException. verifySign is checked with a key pair from a test PKCS12 store.
 */
package com.dorvevex.client.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

public class ResponseHandlersTest {

	/**
	 * The signature JSON only has to parse; the first test checks the split, not the signature
	 * itself.
	 */
	private static final byte[] SIGNATURE = "{\"signatureAlgorithm\":\"SHA256withRSA\",\"signatureInfo\":\"c2lnbg==\"}"
			.getBytes(StandardCharsets.UTF_8);
	private static final byte[] PARAMS = "did=d1&passcode=p1".getBytes(StandardCharsets.UTF_8);

	private static HttpResponse response(int status, byte[] body) {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "status " + status);
		response.setEntity(new ByteArrayEntity(body));
		return response;
	}

	//4-byte big-endian length | that many bytes | the rest
	private static byte[] lengthPrefixed(int length, byte[] first, byte[] rest) {
		// The length is passed apart from first, so a test can claim more bytes than follow.
		return ByteBuffer.allocate(4 + first.length + rest.length).putInt(length).put(first).put(rest).array();
	}

	@Test
	public void signedParametersAreSplitAndStatusesHandled() throws Exception {
		BaseHttpResponseHandler handler = new BaseHttpResponseHandler();
		// The length equals the JSON size, so the handler reads exactly the signature header and
		// leaves the rest as parameters.
		BaseHttpResponse signed = handler.handleResponse(response(200, lengthPrefixed(SIGNATURE.length, SIGNATURE, PARAMS)));
		assertEquals("SHA256withRSA", signed.getSignatureAlgorithm());
		assertEquals("c2lnbg==", signed.getSignatureInfo());
		assertEquals("did=d1&passcode=p1", signed.getBizParametersAsString());

		// At status 288 the whole body comes back as parameters, with no length split.
		assertArrayEquals(PARAMS, handler.handleResponse(response(288, PARAMS)).getBizParameters());
		assertThrows(HttpResponseException.class, () -> handler.handleResponse(response(300, PARAMS)));
		// This prefix claims one byte more than the whole remaining body, and the handler must
		// reject it instead of returning a short read.
		assertThrows(HttpResponseException.class,
				() -> handler.handleResponse(response(200, lengthPrefixed(SIGNATURE.length + PARAMS.length + 1, SIGNATURE, PARAMS))));

		// chunked (length unknown) and arriving in pieces: each read returns only part of what was asked
		byte[] body = lengthPrefixed(SIGNATURE.length, SIGNATURE, PARAMS);
		// A content length of -1 leaves the size unknown. The 2-byte first piece splits the length
		// prefix itself, and the piece ending at byte 22 stops inside the signature JSON. So the
		// handler must keep reading until each part is complete.
		BasicHttpEntity chunked = new BasicHttpEntity();
		chunked.setContentLength(-1);
		chunked.setContent(new SequenceInputStream(new ByteArrayInputStream(body, 0, 2), new SequenceInputStream(
				new ByteArrayInputStream(body, 2, 20), new ByteArrayInputStream(body, 22, body.length - 22))));
		HttpResponse pieces = response(200, body);
		pieces.setEntity(chunked);
		assertEquals("did=d1&passcode=p1", handler.handleResponse(pieces).getBizParametersAsString());
	}

	@Test
	public void signatureVerifiesOnlyOverTheSignedBytes() throws Exception {
		// The store's test entry supplies both the certificate and the private key.
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(getClass().getResourceAsStream("/sign-test.p12"), "changeit".toCharArray());
		X509Certificate certificate = (X509Certificate) keyStore.getCertificate("test");
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign((PrivateKey) keyStore.getKey("test", "changeit".toCharArray()));
		// Signing a clone lets the test flip a bit afterwards without changing PARAMS, which the
		// other tests share.
		byte[] plaintext = PARAMS.clone();
		signer.update(plaintext);
		String signature = Base64.encodeBase64String(signer.sign());

		assertTrue(ResponseHandlerHelper.verifySign("SHA256withRSA", signature, plaintext, certificate));
		// One flipped bit in the signed bytes must make verifySign return false, so the check
		// covers the data and not just the signature format.
		plaintext[0] ^= 1;
		assertFalse(ResponseHandlerHelper.verifySign("SHA256withRSA", signature, plaintext, certificate));
	}

	@Test
	public void parametersAndZipFileAreSeparated() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("batch.txt"));
			out.write("row1\nrow2\n".getBytes(StandardCharsets.UTF_8));
		}
		// deleteOnExit removes the temp file when the JVM ends; the handler writes into the file
		// it is given.
		File downloadFile = File.createTempFile("download", ".zip");
		downloadFile.deleteOnExit();

		ParamsAndFileHttpResponse result = new ParamsAndZipFileResponseHandler(downloadFile)
				.handleResponse(response(200, lengthPrefixed(PARAMS.length, PARAMS, zip.toByteArray())));
		assertArrayEquals(PARAMS, result.getByteResult());
		assertArrayEquals(zip.toByteArray(), Files.readAllBytes(result.getDownlaodFile().toPath()));
	}
}
