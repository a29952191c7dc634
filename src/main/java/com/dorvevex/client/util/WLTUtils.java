/*
 * Converts between bytes and hex or bit text, and holds the pieces of the LAN protocol's reply
 * frames; uniteBytes joins the pieces of one reply in order into a frame.
 */
package com.dorvevex.client.util;

import java.io.ByteArrayOutputStream;

/**
 * 字节与十六进制/二进制文本的转换, 以及局域网协议的应答帧
 * 帧格式: 00 00 00 03 | 长度(其后的字节数) | 00 | 命令(2字节) | 数据
 */
public class WLTUtils {

	//帧头
	private static final byte[] HEAD = {0x00, 0x00, 0x00, 0x03};
	private static final byte[] FLAG = {0x00};

	//登录应答 0009, 数据: 00成功 01失败
	public static final byte[] LOGIN_ORDER1 = HEAD;
	/**
	 * The length byte 4 counts the flag (1), the command (2) and one result byte.
	 */
	public static final byte[] LOGIN_ORDER2 = {0x04};
	public static final byte[] LOGIN_ORDER3 = FLAG;
	public static final byte[] LOGIN_ORDER4 = {0x00, 0x09};
	public static final byte[] LOGIN_ORDER5_SUCCESS = {0x00};
	public static final byte[] LOGIN_ORDER5_FAILED = {0x01};

	//绑定(获取passcode)应答 0007, 数据: passcode长度(2字节) + passcode, 已绑定时不给出passcode
	public static final byte[] BIND_ORDER1 = HEAD;
	/**
	 * The length byte 5 counts the flag, the command and the two passcode-length bytes; this holds
	 * only while BIND_ORDER6 stays empty.
	 */
	public static final byte[] BIND_ORDER2 = {0x05};
	public static final byte[] BIND_ORDER3 = FLAG;
	public static final byte[] BIND_ORDER4 = {0x00, 0x07};
	public static final byte[] BIND_ORDER5 = {0x00, 0x00};
	public static final byte[] BIND_ORDER6 = {};

	//心跳应答 0016, 无数据
	public static final byte[] HEARTBEAT_ORDER1 = HEAD;
	/**
	 * The length byte 3 counts only the flag and the command, since a heartbeat reply has no data.
	 */
	public static final byte[] HEARTBEAT_ORDER2 = {0x03};
	public static final byte[] HEARTBEAT_ORDER3 = FLAG;
	public static final byte[] HEARTBEAT_ORDER4 = {0x00, 0x16};

	/**
	 * 8位二进制文本转字节, 如"10100000"
	 */
	public static byte BitToByte(String bits) {
		// Parses base 2, then the cast keeps the low 8 bits, so "10100000" is 160 and becomes -96.
		return (byte) Integer.parseInt(bits, 2);
	}

	/**
	 * 字节转8位二进制文本
	 */
	public static String byteToBit(byte b) {
		String bits = Integer.toBinaryString(b & 0xff);
		// Pads on the left to 8 digits: -96 masks to 160, giving "10100000"; 5 gives "101", padded
		// to "00000101".
		return "00000000".substring(bits.length()) + bits;
	}

	public static String decodeByteToHexString(byte b) {
		// Masking gives two lowercase digits for negative bytes too: -1 gives "ff".
		return String.format("%02x", b & 0xff);
	}

	public static String decodeBytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(decodeByteToHexString(b));
		}
		return sb.toString();
	}

	/**
	 * 十六进制文本转字节数组, 如"ffa1011010ef"
	 */
	public static byte[] chatOrders(String hex) {
		// A trailing odd character is ignored: "abc" gives the single byte 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 把多段字节拼成一帧
	 */
	public static byte[] uniteBytes(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
