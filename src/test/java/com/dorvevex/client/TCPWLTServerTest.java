/*
 * Runs TCPWLTServer on a free local port with the converter as its handler, as the machine's
 * program does. A plain socket plays the phone app. Each test writes one frame and reads one
 * answer. The app must log in with the server's passcode before a business command reaches the
 * converter and its machine command comes back. A frame that fails the local-mode check, arrives
 * without a login or converts to null gets no answer at all.
 */
package com.dorvevex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvevex.client.util.WLTUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TCPWLTServerTest {

	private static final String PASSCODE = "1234567890";
	private static final String LOGIN = "000000030f00000800" + "0a" + WLTUtils.decodeBytesToHexString(PASSCODE.getBytes());
	private static final String HEARTBEAT = "0000000303000015";
	private static final String POWER_ON = "000000031000009001" + "0001" + "01" + "000000000000000000";

	private int port;
	private TCPWLTServer server;
	private Socket app;

	@Before
	public void start() throws Exception {
		// Binding port 0 and closing the socket finds a port that was free a moment ago; the
		// server then binds it itself.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// joined as the machine's program joins it
		server = new TCPWLTServer(port, PASSCODE, BizCmdConverter::receivedMsgConvert);
		// The socket connects right after construction, so the constructor must already be
		// listening when it returns.
		app = new Socket("127.0.0.1", port);
		app.setSoTimeout(3000);
	}

	@After
	public void stop() throws IOException {
		app.close();
		server.shutdown();
	}

	/**
	 * Reads once into a 256-byte buffer and trims it to the count read, so each answer must fit
	 * and arrive in a single read.
	 */
	private String send(String hex) throws IOException {
		app.getOutputStream().write(WLTUtils.chatOrders(hex));
		byte[] buffer = new byte[256];
		int read = app.getInputStream().read(buffer);
		return WLTUtils.decodeBytesToHexString(Arrays.copyOf(buffer, read));
	}

	/**
	 * This passes only when the read times out. The timeout drops to 500 ms to keep the wait
	 * short, any answer fails the test, and finally restores the 3000 ms the other sends use.
	 */
	private void sendExpectingNoAnswer(String hex) throws IOException {
		app.setSoTimeout(500);
		try {
			fail("answered " + send(hex));
		} catch (SocketTimeoutException expected) {
		} finally {
			app.setSoTimeout(3000);
		}
	}

	@Test
	public void appLogsInBindsKeepsAliveAndPowersOn() throws Exception {
		// The login frame carries length 0a, then the ten passcode bytes as hex.
		assertEquals("000000030400000900", send(LOGIN));
		assertEquals("00000003050000070000", send("0000000303000006"));
		assertEquals("0000000303000016", send(HEARTBEAT));
		// business command 0090, write, power bit and data bit set
		assertEquals(SelfDefinedCmd.ORDER_POWERON, send(POWER_ON));
	}

	@Test
	public void wrongPasscodeFailsAndOtherFramesGetNoAnswer() throws Exception {
		// Changing the last passcode byte makes the answer end in 01 instead of 00.
		assertEquals("000000030400000901", send(LOGIN.substring(0, LOGIN.length() - 2) + "39"));
		// a business command is not executed before a successful login
		sendExpectingNoAnswer(POWER_ON);
		// not the local mode (byte 3 is not 03)
		sendExpectingNoAnswer("0000000103000015");
		// the converter gives null for a write frame whose length is under 0x10
		sendExpectingNoAnswer("000000030f00009001" + "0001" + "01" + "000000000000000000");
		// The heartbeat is still answered after three unanswered frames, so silence did not close
		// the connection.
		assertEquals("0000000303000016", send(HEARTBEAT));
	}

	@Test
	public void shutdownFreesThePort() throws Exception {
		server.shutdown();
		// Binding the same port again within one test shows that shutdown released the listening
		// socket; a still-bound port would make this constructor fail.
		server = new TCPWLTServer(port, PASSCODE, BizCmdConverter::receivedMsgConvert);
	}
}
