/*
 * Reply type that adds nothing to SimpleRespMqMsg, so it carries only inherited fields.
 */
package com.dorvevex.bo.todev;

import com.dorvevex.bo.SimpleRespMqMsg;

/**
 * 洗车服务（普通）
 */
public class WashcarResp extends SimpleRespMqMsg {


	private static final long serialVersionUID = -5444226240064238275L;
    
}
