/*
 * Checks the request beans' parameter maps. Setters store values under the gateway's snake_case
 * names. The base classes throw IllegalArgumentException for values that are too long, a count
 * that is not a number, a missing file and an empty byte array. The base classes are tested
 * through empty anonymous subclasses.
 */
package com.dorvevex.client.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dorvevex.client.dto.base.BaseBatchReqTradeParameters;
import com.dorvevex.client.dto.base.BaseReqWithoutProductNoParameters;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class RequestBeansTest {

	/**
	 * A new char array holds only '\0' characters, and replace turns each one into 'x'.
	 */
	private static String chars(int count) {
		return new String(new char[count]).replace('\0', 'x');
	}

	@Test
	public void settersFillTheGatewayParameterNames() {
		CreateDeviceREQ create = new CreateDeviceREQ();
		create.setProductKey("pk");
		create.setPasscode("pc");
		create.setMac("mac");
		create.setType("normal");
		Map<String, String> expected = new HashMap<>();
		expected.put("product_key", "pk");
		expected.put("passcode", "pc");
		expected.put("mac", "mac");
		expected.put("type", "normal");
		assertEquals(expected, create.getAllParameters());

		DisableDeviceREQ disable = new DisableDeviceREQ();
		disable.setDid("d1");
		assertEquals("d1", disable.getAllParameters().get("did"));
	}

	@Test
	public void baseChecksRejectBadValuesAndExtendParamsAreJoined() {
		BaseReqWithoutProductNoParameters req = new BaseReqWithoutProductNoParameters() {
		};
		// 64 characters is accepted and 65 rejected for service; 14 characters is too long for
		// version and 21 for merchant id.
		req.setService(chars(64));
		assertThrows(IllegalArgumentException.class, () -> req.setService(chars(65)));
		assertThrows(IllegalArgumentException.class, () -> req.setVersion(chars(14)));
		assertThrows(IllegalArgumentException.class, () -> req.setMerchantId(chars(21)));

		BaseBatchReqTradeParameters batch = new BaseBatchReqTradeParameters() {
		};
		// batchNo takes 32 characters and rejects 33; countRecord takes "12" and rejects a word.
		batch.setBatchNo(chars(32));
		batch.setCountRecord("12");
		assertThrows(IllegalArgumentException.class, () -> batch.setBatchNo(chars(33)));
		assertThrows(IllegalArgumentException.class, () -> batch.setCountRecord("twelve"));
		assertThrows(IllegalArgumentException.class, () -> batch.attachFile(new File("no-such-batch-file.txt"), "file"));
		assertThrows(IllegalArgumentException.class, () -> batch.attachFile(new byte[0], "batch.txt", "file"));

		// LinkedHashMap keeps insertion order, so the joined value is fixed: key^value for each
		// pair, with pairs separated by '|'.
		Map<String, String> extend = new LinkedHashMap<>();
		extend.put("shop", "s1");
		extend.put("lane", "2");
		batch.setExtendParams(extend);
		assertEquals("shop^s1|lane^2", batch.getAllParameters().get("extendParams"));
	}
}
