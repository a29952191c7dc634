/*
 * Reply message that adds a wash fee, held as a string, to the SimpleRespMqMsg fields.
 */
package com.dorvevex.bo.towexin;

import com.dorvevex.bo.SimpleRespMqMsg;

/**
 * 洗车服务（余富卡）
 */
public class WashCarWithYuFuKaResp extends SimpleRespMqMsg {


	private static final long serialVersionUID = 4014002241294676495L;
	
	
	private String washFee;


	public String getWashFee() {
		return washFee;
	}


	public void setWashFee(String washFee) {
		this.washFee = washFee;
	}

}
