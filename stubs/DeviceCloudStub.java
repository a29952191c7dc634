package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the device cloud's /dev/devices HTTP API, which can't be had here.
 * It keeps the devices it registered, in memory:
 * - /dev/devices with product_key, mac, passcode, type: registers a device, answers did=...&passcode=...
 * - /dev/devices with did: disables that device
 * - /dev/devices/{did}: the device's network settings, host=...&port=... of the MQTT broker given at start
 * A missing parameter, or an unknown or disabled did, answers a JSON error body with status 400.
 * Run: java stubs/DeviceCloudStub.java <port> <mqttHost> <mqttPort>
 */
public class DeviceCloudStub {

	private static final String DEVICES = "/dev/devices";

	private final HttpServer server;
	private final String mqttHost;
	private final String mqttPort;
	//did -> enabled
	private final Map<String, Boolean> devices = new ConcurrentHashMap<>();

	public DeviceCloudStub(int port, String mqttHost, String mqttPort) throws IOException {
		this.mqttHost = mqttHost;
		this.mqttPort = mqttPort;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(DEVICES, this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (path.startsWith(DEVICES + "/")) {
			answer = provision(path.substring(DEVICES.length() + 1));
		} else if (params.containsKey("did")) {
			answer = disable(params.get("did"));
		} else {
			answer = create(params);
		}
		System.out.println(exchange.getRequestMethod() + " " + path + " " + params + " -> " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain");
		exchange.sendResponseHeaders(answer.startsWith("{") ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String create(Map<String, String> params) {
		for (String name : new String[] {"product_key", "mac", "passcode", "type"}) {
			if (params.get(name) == null || params.get(name).isEmpty()) {
				return error("9015", "missing parameter: " + name);
			}
		}
		String did = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
		devices.put(did, true);
		return "did=" + did + "&passcode=" + params.get("passcode");
	}

	private String disable(String did) {
		if (!devices.containsKey(did)) {
			return error("9014", "device not found: " + did);
		}
		devices.put(did, false);
		return "did=" + did + "&is_disabled=true";
	}

	private String provision(String did) {
		if (!Boolean.TRUE.equals(devices.get(did))) {
			return error("9014", "device not found or disabled: " + did);
		}
		return "host=" + mqttHost + "&port=" + mqttPort;
	}

	private static String error(String code, String message) {
		return "{\"error_code\":\"" + code + "\",\"error_message\":\"" + message + "\"}";
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.out.println("usage: java stubs/DeviceCloudStub.java <port> <mqttHost> <mqttPort>");
			return;
		}
		DeviceCloudStub stub = new DeviceCloudStub(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("device cloud stub on http://127.0.0.1:" + stub.getPort() + DEVICES);
	}
}
