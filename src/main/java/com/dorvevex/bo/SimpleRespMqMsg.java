/*
 * Reply message that adds nothing to its base, so it carries only invokeSN.
 */
package com.dorvevex.bo;

/**
 * 简单应答消息
 */
public class SimpleRespMqMsg extends BaseDeviceMqMsg {


	private static final long serialVersionUID = -2907472317553941522L;

}
