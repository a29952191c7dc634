/*
 * Checks both directions of BizCmdConverter. receivedMsgConvert turns an app frame into a machine
 * serial command, and gives null when the frame is cut short or its length byte is too small.
 * deviceMsgConvert turns the machine's search reply into an app status frame and hands any other
 * frame back unchanged. Frames are written as hex, turned into bytes by WLTUtils.chatOrders and
 * compared as hex through decodeBytesToHexString.
 */
package com.dorvevex.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dorvevex.client.util.WLTUtils;

import org.junit.Test;

public class BizCmdConverterTest {

	//app frame: 00000003 | len | 00 | 0090 | action | flag1 | flag0 | data0..data9
	@Test
	public void writeFrameWithPowerBitTurnsMachineOnOrOff() {
		// In the layout above, action 01 is a write, flag1 flag0 0001 marks the power bit and
		// data0 picks the state: 01 must map to ORDER_POWERON and 00 to ORDER_POWEROFF.
		assertArrayEquals(WLTUtils.chatOrders(SelfDefinedCmd.ORDER_POWERON),
				BizCmdConverter.receivedMsgConvert(WLTUtils.chatOrders("000000031000009001" + "0001" + "01" + "000000000000000000")));
		assertArrayEquals(WLTUtils.chatOrders(SelfDefinedCmd.ORDER_POWEROFF),
				BizCmdConverter.receivedMsgConvert(WLTUtils.chatOrders("000000031000009001" + "0001" + "00" + "000000000000000000")));
	}

	@Test
	public void writeFrameWithoutPowerBitGivesSetCommandWithChecksum() {
		// flag1 03 sets the timer marks; data0 6c: ion, auto heat, air mode 3; open hour 08 and close hour 17 are BCD
		byte[] frame = WLTUtils.chatOrders("000000031000009001" + "0300" + "6c" + "050a12340108301745");
		// ffaa09 | 1b 5a 12 34 01 88 30 11 45 | checksum (27+90+18+52+1-120+48+17+69)%256=ca | ef
		assertEquals("ffaa091b5a12340188301145caef",
				WLTUtils.decodeBytesToHexString(BizCmdConverter.receivedMsgConvert(frame)));
	}

	@Test
	public void readFrameGivesSearchAndMalformedFramesGiveNull() {
		// A frame with length 04 and action 02 is a read, and it maps to the SEARCH command.
		assertArrayEquals(WLTUtils.chatOrders(SelfDefinedCmd.SEARCH),
				BizCmdConverter.receivedMsgConvert(WLTUtils.chatOrders("000000030400009002")));
		// This is the same read frame with its action byte left off.
		assertNull(BizCmdConverter.receivedMsgConvert(WLTUtils.chatOrders("0000000304000090")));
		// This is the power-on write frame with length byte 0f instead of 10.
		assertNull(BizCmdConverter.receivedMsgConvert(WLTUtils.chatOrders("000000030f00009001" + "0001" + "01" + "000000000000000000")));
	}

	@Test
	public void searchReplyBecomesAppStatusFrameAndOtherFramesPassThrough() {
		byte[] searchReply = WLTUtils.chatOrders("ffa015850011133900000000000000003a3a4a4800000000e8ef");
		// status 85: air mode bits -> a0, heat -> 10; time 111339; temperatures and humidity 3a3a4a48
		assertEquals("00000003170002" + "b0" + "0000" + "111339" + "00000000" + "00" + "3a3a4a48" + "0000" + "0000" + "0000",
				WLTUtils.decodeBytesToHexString(BizCmdConverter.deviceMsgConvert(searchReply)));

		byte[] other = WLTUtils.chatOrders(SelfDefinedCmd.ORDER_POWERON);
		// assertSame checks identity, not array equality: a frame that is not a search reply comes
		// back as the very same array.
		assertSame(other, BizCmdConverter.deviceMsgConvert(other));
	}
}
