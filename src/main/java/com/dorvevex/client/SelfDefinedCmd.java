/*
 * Holds fixed hex strings for the power-on, power-off and query commands, and turns them, or a set
 * command built by the caller, into bytes through WLTUtils.chatOrders. The startup and set bytes
 * are also printed as hex.
 */
package com.dorvevex.client;

import com.dorvevex.client.util.WLTUtils;

public class SelfDefinedCmd {

	//start up
	public static final String ORDER_POWERON = "ffa1011010ef";
	//shutdown
	public static final String ORDER_POWEROFF = "ffa1011111ef";
	public static final String SEARCH="ff11011111ef";
	public byte[] startupMachine(){
		byte[] startupBytes = WLTUtils.chatOrders(ORDER_POWERON);
		System.out.println(WLTUtils.decodeBytesToHexString(startupBytes));
		return startupBytes;
	}
	
	public byte[] search(){
		return WLTUtils.chatOrders(SEARCH);
	}
	
	public byte[] shutdownMachine(){
		return WLTUtils.chatOrders(ORDER_POWEROFF);
	}
	
	/**
	 * setCmd goes straight to chatOrders; BizCmdConverter builds it as the framed hex string.
	 */
	public byte[] doSet(String setCmd){
		byte[] setBytes = WLTUtils.chatOrders(setCmd);
		System.out.println(WLTUtils.decodeBytesToHexString(setBytes));
		return setBytes;
	}
	
	public static void main(String[] args) {
		new SelfDefinedCmd().startupMachine();
	}
	
	
}
