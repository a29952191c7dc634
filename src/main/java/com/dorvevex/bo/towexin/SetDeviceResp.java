/*
 * Reply type with no fields of its own, so all content comes from SimpleRespMqMsg.
 */
package com.dorvevex.bo.towexin;

import com.dorvevex.bo.SimpleRespMqMsg;

/**
 * 设置设备
 */
public class SetDeviceResp extends SimpleRespMqMsg {


	private static final long serialVersionUID = 4014002241294676495L;

}
