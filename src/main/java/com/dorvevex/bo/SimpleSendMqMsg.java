/*
 * Message body for an outgoing command that adds a command-type string to the fields inherited
 * from BaseDeviceMqMsg.
 */
package com.dorvevex.bo;

/**
 * 简单发送指令
 */
public class SimpleSendMqMsg extends BaseDeviceMqMsg {


  	private static final long serialVersionUID = -5542148706818682365L;
    
    
    /**
     * 指令类型
     */
    private String cmdType;


	public String getCmdType() {
		return cmdType;
	}


	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

}
