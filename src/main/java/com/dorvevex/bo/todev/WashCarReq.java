/*
 * Command message with no fields of its own, so everything it carries comes from SimpleSendMqMsg.
 */
package com.dorvevex.bo.todev;

import com.dorvevex.bo.SimpleSendMqMsg;

/**
 * 洗车服务（普通）
 */
public class WashCarReq extends SimpleSendMqMsg {

	private static final long serialVersionUID = -889260699834708145L;
    
}
