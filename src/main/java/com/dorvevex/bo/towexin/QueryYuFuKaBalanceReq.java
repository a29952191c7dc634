/*
 * Outgoing command that adds a single yuFuKaId string to the fields inherited from
 * SimpleSendMqMsg.
 */
package com.dorvevex.bo.towexin;

import com.dorvevex.bo.SimpleSendMqMsg;

/**
 * 查询余额
 */
public class QueryYuFuKaBalanceReq extends SimpleSendMqMsg {

	private static final long serialVersionUID = 2009180272214337610L;
	
	
	private String yuFuKaId;


	public String getYuFuKaId() {
		return yuFuKaId;
	}


	public void setYuFuKaId(String yuFuKaId) {
		this.yuFuKaId = yuFuKaId;
	}
	

}
