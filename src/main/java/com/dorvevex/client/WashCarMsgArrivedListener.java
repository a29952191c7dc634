package com.dorvevex.client;

/**
 * 程序外接收数据接口
 * 如远程、本地
 */
public interface WashCarMsgArrivedListener {
	
	/**
	 * 
	 * @param msg 接收数据的数据包
	 */
	public abstract String recv(String msg);
}
