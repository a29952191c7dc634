/*
 * Posts a multipart request to a JDK HttpServer on a free local port that echoes the request body
 * back. The echo is checked for one form part per parameter and one per file. One HttpUploadFile
 * gets a File and null bytes, and the other gets a null File and a byte array, so both sources are
 * exercised.
 */
package com.dorvevex.client.http;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class UploadHttpRequestTest {

	@Test
	public void filesGoOutAsMultipartBesideTheParameters() throws Exception {
		// answers with the body it got
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			// Passing the exact length to sendResponseHeaders gives a fixed-length response, and
			// closing the body stream ends the exchange.
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			File file = File.createTempFile("batch", ".txt");
			file.deleteOnExit();
			Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
			UploadHttpRequest req = new UploadHttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", "UTF-8",
					Arrays.asList(new HttpUploadFile("batchFile", "batch.txt", file, null),
							new HttpUploadFile("bytesFile", "bytes.bin", null, "bytes content".getBytes(StandardCharsets.UTF_8))));
			req.setParameters(Collections.singletonMap("batchNo", "b-001"));

			// Only part names, file names and contents are checked, not the boundary lines around
			// them.
			String got = HttpClientUtil.get().requestWithStringResult(req, 1, false);
			assertTrue(got, got.contains("name=\"batchNo\"") && got.contains("b-001"));
			assertTrue(got, got.contains("name=\"batchFile\"; filename=\"batch.txt\"") && got.contains("file content"));
			assertTrue(got, got.contains("name=\"bytesFile\"; filename=\"bytes.bin\"") && got.contains("bytes content"));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
