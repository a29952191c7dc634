import com.alibaba.fastjson.JSON;
import com.dorvevex.bo.BaseDeviceMqMsg;
import com.dorvevex.bo.todev.WashcarResp;
import com.dorvevex.client.BizCmdConverter;
import com.dorvevex.client.TCPWLTServer;
import com.dorvevex.client.WLTBaseService;
import com.dorvevex.client.WLTService;
import com.dorvevex.client.WashCarMqttClient;
import com.dorvevex.client.dto.CreateDeviceREQ;
import com.dorvevex.client.dto.DeviceProvisionREQ;
import com.dorvevex.client.util.WLTUtils;

import java.util.Map;

/**
 * Starts the library the way the machine's program would: registers the device with the device cloud,
 * connects to the backend's MQTT broker that provisioning names, and serves the phone app on TCP_PORT.
 * Run after the build (see README): java -cp target/classes:$(cat target/cp.txt) example/WashCarExample.java <deviceCloudUrl>
 */
public class WashCarExample {

	public static void main(String[] args) throws Exception {
		WLTBaseService.CREATE_DEVICE_URL = args.length > 0 ? args[0] : "http://127.0.0.1:8080/dev/devices";
		WLTBaseService.PROVISION_URL = WLTBaseService.CREATE_DEVICE_URL;
		WLTService cloud = new WLTService("en");

		CreateDeviceREQ create = new CreateDeviceREQ();
		create.setProductKey("washcar");
		create.setMac("a0b1c2d3e4f5");
		create.setPasscode("1234567890");
		create.setType("normal");
		Map<String, String> device = cloud.createDevice(create, "POST");
		System.out.println("registered: " + device);

		DeviceProvisionREQ provision = new DeviceProvisionREQ();
		provision.setDid(device.get("did"));
		Map<String, String> network = cloud.provision(provision, "GET");
		System.out.println("provisioned: " + network);

		String broker = "tcp://" + network.get("host") + ":" + network.get("port");
		new WashCarMqttClient(broker, device.get("did"), "device", device.get("passcode"), msg -> {
			System.out.println("backend request: " + msg);
			WashcarResp resp = new WashcarResp();
			resp.setInvokeSN(JSON.parseObject(msg, BaseDeviceMqMsg.class).getInvokeSN());
			return JSON.toJSONString(resp);
		});
		System.out.println("connected to " + broker + ", waiting on WEXINTODEV.PTP");

		new TCPWLTServer(TCPWLTServer.TCP_PORT, device.get("passcode"), msg -> {
			byte[] machineCmd = BizCmdConverter.receivedMsgConvert(msg);
			System.out.println("machine command: " + (machineCmd == null ? null : WLTUtils.decodeBytesToHexString(machineCmd)));
			// the serial machine is outside this library: nothing to answer the app with
			return null;
		});
	}
}
