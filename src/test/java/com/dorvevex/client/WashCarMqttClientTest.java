/*
 * Runs a Moquette MQTT broker on a free local port with two clients on it: a Paho client as the
 * backend, and the WashCarMqttClient under test as the device. The backend sends requests on
 * WEXINTODEV.PTP and reads the device's messages on WCDEVTOWEXIN. It answers at once any message
 * whose invokeSN starts with dev- and queues the rest, so backendGot holds only the device's
 * replies. The device's listener records each request it gets and returns a WashcarResp with the
 * same invokeSN. Matching by invokeSN is how each side pairs a reply with its request.
 */
package com.dorvevex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dorvevex.bo.BaseDeviceMqMsg;
import com.dorvevex.bo.SimpleSendMqMsg;
import com.dorvevex.bo.todev.WashCarReq;
import com.dorvevex.bo.todev.WashcarResp;
import com.dorvevex.bo.towexin.AdInfoResp;
import com.dorvevex.constant.CmdType;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WashCarMqttClientTest {

	private final Server broker = new Server();
	/**
	 * The config is kept as a field so the restart test can start the broker again on the same
	 * port with the same settings.
	 */
	private final Properties brokerConfig = new Properties();
	private String brokerUri;
	private MqttClient backend;
	//what the backend got from the device that was not an answer to its own request
	private final BlockingQueue<String> backendGot = new LinkedBlockingQueue<>();
	/**
	 * The device client's callback writes this list while the test thread reads it, hence a
	 * copy-on-write list.
	 */
	private final List<String> listenerGot = new CopyOnWriteArrayList<>();
	private WashCarMqttClient device;

	@Before
	public void start() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			// The free port is found by binding port 0, and the socket is closed before the broker
			// binds that port.
			brokerConfig.setProperty("port", String.valueOf(free.getLocalPort()));
		}
		brokerConfig.setProperty("host", "127.0.0.1");
		// These settings switch off the broker's websocket listener, persistence and telemetry.
		brokerConfig.setProperty("websocket_port", "disabled");
		brokerConfig.setProperty("persistence_enabled", "false");
		brokerConfig.setProperty("telemetry_enabled", "false");
		broker.startServer(new MemoryConfig(brokerConfig));
		brokerUri = "tcp://127.0.0.1:" + brokerConfig.getProperty("port");
		connectBackend();
		// the machine's program answers each backend request with a reply that carries its invokeSN
		device = new WashCarMqttClient(brokerUri, "did-" + System.nanoTime(), "device", "secret", msg -> {
			listenerGot.add(msg);
			WashcarResp resp = new WashcarResp();
			// The request is parsed only to read its invokeSN, which the reply copies so the
			// backend can pair the two.
			resp.setInvokeSN(JSON.parseObject(msg, WashCarReq.class).getInvokeSN());
			return JSON.toJSONString(resp);
		});
	}

	//the backend answers a device request at once with an AdInfoResp of the same invokeSN
	private void connectBackend() throws Exception {
		backend = new MqttClient(brokerUri, "backend-" + System.nanoTime(), new MemoryPersistence());
		backend.connect();
		// Device requests are told apart from device replies by the dev- prefix this test gives to
		// its own requests.
		backend.subscribe("WCDEVTOWEXIN", (topic, message) -> {
			String payload = new String(message.getPayload(), "utf-8");
			String invokeSN = JSON.parseObject(payload, BaseDeviceMqMsg.class).getInvokeSN();
			if (invokeSN.startsWith("dev-")) {
				AdInfoResp ad = new AdInfoResp();
				ad.setInvokeSN(invokeSN);
				ad.setAdContent("wash for " + invokeSN);
				backend.publish("WEXINTODEV.PTP", JSON.toJSONBytes(ad), 1, false);
			} else {
				backendGot.add(payload);
			}
		});
	}

	@After
	public void stop() throws Exception {
		backend.disconnect();
		broker.stopServer();
		device.shutDown();
	}

	/**
	 * Publishes a wash request with the given invokeSN and waits up to 5 seconds for a reply. Null
	 * means none came, and the restart test relies on that to retry.
	 */
	private String backendRequest(String invokeSN) throws Exception {
		WashCarReq wash = new WashCarReq();
		wash.setInvokeSN(invokeSN);
		wash.setCmdType(CmdType.WASH_CAR.getCode());
		backend.publish("WEXINTODEV.PTP", JSON.toJSONBytes(wash), 1, false);
		return backendGot.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void deviceAndBackendAnswerEachOther() throws Exception {
		SimpleSendMqMsg askAd = new SimpleSendMqMsg();
		askAd.setInvokeSN("dev-1");
		askAd.setCmdType(CmdType.GET_AD_INFO.getCode());
		// sendMsgTOWexin waits for the message with invokeSN dev-1 on WEXINTODEV.PTP and returns
		// its payload; that answer must go to the waiting caller and not to the listener.
		String answer = device.sendMsgTOWexin(JSON.toJSONBytes(askAd), "dev-1");
		assertEquals("wash for dev-1", JSON.parseObject(answer, AdInfoResp.class).getAdContent());
		assertTrue("an answer is not a request", listenerGot.isEmpty());

		String reply = backendRequest("wx-1");
		assertEquals("wx-1", JSON.parseObject(reply, WashcarResp.class).getInvokeSN());
		// Only the backend's wash request reached the listener, not the ad answer received
		// earlier.
		assertEquals(1, listenerGot.size());
	}

	@Test
	public void messageWithoutInvokeSNIsDropped() throws Exception {
		// A message without an invokeSN must be dropped without calling the listener. The next
		// request still gets its reply, and the listener count stays at one.
		backend.publish("WEXINTODEV.PTP", "{\"cmdType\":\"00\"}".getBytes("utf-8"), 1, false);
		assertNotNull(backendRequest("wx-2"));
		assertEquals(1, listenerGot.size());
	}

	@Test
	public void reconnectsAfterBrokerRestart() throws Exception {
		backend.disconnect();
		broker.stopServer();
		// Waits up to 10 seconds (100 checks, 100 ms apart) for the device to see that the broker
		// is gone, so a real reconnect is tested.
		for (int i = 0; i < 100 && device.isConnected(); i++) {
			Thread.sleep(100);
		}
		broker.startServer(new MemoryConfig(brokerConfig));
		connectBackend();
		String reply = null;
		// the device reconnects within a few seconds, then subscribes again
		for (int i = 0; i < 8 && reply == null; i++) {
			reply = backendRequest("wx-r" + i);
		}
		assertNotNull("no answer after the broker came back", reply);
	}

	@Test
	public void shutDownStaysDown() throws Exception {
		// The 5-second wait is longer than one reconnect delay, so a reconnect thread still
		// running would have connected by then.
		device.shutDown();
		// the reconnect thread would try again after 3 seconds
		Thread.sleep(5000);
		assertFalse(device.isConnected());
	}
}
