/*
 * Tests WLTService against DeviceCloudStub, an in-process HTTP server started once for the class.
 * Both static WLTBaseService URLs point at the stub's port before any request is made. One test
 * walks a device through create, provision and disable, then checks the form-answer parser. The
 * other covers an error answer, timeout range checks and a destroyed HTTP client. An error body
 * from the cloud surfaces as GatewayClientException, carrying the error code the stub sent.
 */
package com.dorvevex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.dorvevex.client.dto.CreateDeviceREQ;
import com.dorvevex.client.dto.DeviceProvisionREQ;
import com.dorvevex.client.dto.DisableDeviceREQ;
import com.dorvevex.client.http.HttpClientUtil;
import com.dorvevex.client.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.DeviceCloudStub;

public class WLTServiceTest {

	private static DeviceCloudStub cloud;
	private final WLTService service = new WLTService("en");

	@BeforeClass
	public static void startCloud() throws Exception {
		// Port 0 lets the stub pick a free port; the host and port given here are only what
		// provisioning answers, and no broker runs there.
		cloud = new DeviceCloudStub(0, "127.0.0.1", "1883");
		// The stub answers provisioning only on /dev/devices/{did} and registration on
		// /dev/devices, so one base URL serves both settings.
		WLTBaseService.CREATE_DEVICE_URL = "http://127.0.0.1:" + cloud.getPort() + "/dev/devices";
		WLTBaseService.PROVISION_URL = WLTBaseService.CREATE_DEVICE_URL;
	}

	@AfterClass
	public static void stopCloud() {
		cloud.stop();
	}

	private static CreateDeviceREQ newDevice(String mac) {
		CreateDeviceREQ req = new CreateDeviceREQ();
		req.setProductKey("pk-washcar");
		req.setPasscode("1234567890");
		req.setMac(mac);
		req.setType("normal");
		return req;
	}

	private Map<String, String> provision(String did) throws GatewayClientException {
		DeviceProvisionREQ req = new DeviceProvisionREQ();
		req.setDid(did);
		return service.provision(req, "GET");
	}

	@Test
	public void registersProvisionsAndDisablesDevice() throws Exception {
		Map<String, String> created = service.createDevice(newDevice("a0b1c2d3e4f5"), "POST");
		assertEquals("1234567890", created.get("passcode"));
		String did = created.get("did");
		// A second MAC must get a different did, because the stub draws each did from a random
		// UUID.
		assertNotEquals(did, service.createDevice(newDevice("a0b1c2d3e4f6"), "POST").get("did"));

		Map<String, String> network = provision(did);
		assertEquals("127.0.0.1", network.get("host"));
		assertEquals("1883", network.get("port"));

		DisableDeviceREQ disable = new DisableDeviceREQ();
		disable.setDid(did);
		disable.setPasscode("1234567890");
		service.disableDevice(disable, "POST");
		// After disable, provisioning the same did gets the stub's 9014 error body, and the
		// service throws with that code.
		assertEquals("9014", assertThrows(GatewayClientException.class, () -> provision(did)).getErrorMessage().getErrorCode());
		// a key with an empty value, and a value holding '='
		Map<String, String> answer = WLTBaseService.mapToObjectWithUrlParams("did=d1&remark=&token=YWI=");
		assertEquals("", answer.get("remark"));
		assertEquals("YWI=", answer.get("token"));
	}

	@Test
	public void cloudErrorsAndBadSettingsThrowGatewayClientException() throws Exception {
		CreateDeviceREQ withoutMac = newDevice("x");
		// getAllParameters hands back the live map, so removing mac leaves the request without it,
		// and the stub answers 9015.
		withoutMac.getAllParameters().remove("mac");
		assertEquals("9015", assertThrows(GatewayClientException.class, () -> service.createDevice(withoutMac, "POST"))
				.getErrorMessage().getErrorCode());
		// Both 0 and 121 seconds are outside the accepted range, so each setter throws instead of
		// storing the value.
		assertThrows(GatewayClientException.class, () -> service.setResponseTimeoutSeconds(0));
		assertThrows(GatewayClientException.class, () -> service.setConnectionTimeoutSeconds(121));

		// The client is fetched before destory() and used after it. A request on the destroyed
		// client throws IllegalStateException.
		HttpClientUtil client = HttpClientUtil.get();
		WLTBaseService.destory();
		HttpRequest req = new HttpRequest(WLTBaseService.CREATE_DEVICE_URL, "UTF-8");
		req.setParameters(new HashMap<>());
		assertThrows(IllegalStateException.class, () -> client.requestWithStringResult(req, 1, false));
	}
}
