/*
 * Static helpers that read a big-endian int from bytes and fill arrays from a stream, stopping
 * early at end of stream.
 */
package com.dorvevex.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class Bytes {

	/**
	 * 4字节(高位在前)转int
	 */
	public static int bytes2int(byte[] bytes) {
		// Needs at least four bytes. Masking stops negative bytes from sign-extending; for
		// example, 00 00 01 02 gives 258.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}

	/**
	 * 从流中读取最多len个字节到buffer, 返回实际读到的字节数
	 */
	public static int readInputStreamToArray(InputStream in, byte[] buffer, int len) throws IOException {
		int total = 0;
		while (total < len) {
			// A single read may return fewer bytes than asked for, so the loop continues until len
			// bytes or end of stream.
			int read = in.read(buffer, total, len - total);
			if (read == -1) {
				break;
			}
			total += read;
		}
		return total;
	}

	/**
	 * 从流中读取最多len个字节
	 */
	public static byte[] toBytes(InputStream in, int len) throws IOException {
		byte[] buffer = new byte[len];
		int read = readInputStreamToArray(in, buffer, len);
		// A short stream gives a trimmed copy rather than an exception, so callers must check the
		// length.
		return read == len ? buffer : Arrays.copyOf(buffer, read);
	}
}
