/*
 * Base MQTT message that carries invokeSN, the ID a request and its reply share, so every subclass
 * inherits it.
 */
package com.dorvevex.bo;

import java.io.Serializable;

/**
 * MQTT消息基类
 */
public class BaseDeviceMqMsg implements Serializable {


	private static final long serialVersionUID = 6380235720396462813L;
	
	
	/**
	 * 消息的唯一识别ID, 请求与应答相同
	 */
	private String invokeSN;


	public String getInvokeSN() {
		return invokeSN;
	}


	public void setInvokeSN(String invokeSN) {
		this.invokeSN = invokeSN;
	}

}
