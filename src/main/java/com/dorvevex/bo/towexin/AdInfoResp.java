/*
 * Reply message that carries ad content and a version string on top of the SimpleRespMqMsg fields.
 */
package com.dorvevex.bo.towexin;

import com.dorvevex.bo.SimpleRespMqMsg;

/**
 * 广告消息
 */
public class AdInfoResp extends SimpleRespMqMsg {


	private static final long serialVersionUID = 4014002241294676495L;

	
	private String adContent;

	/**
	 * Unlike adContent, this field has package-private access, so classes in the same package can
	 * read it without the getter.
	 */
	String version;

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
