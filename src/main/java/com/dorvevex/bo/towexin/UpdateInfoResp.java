/*
 * Reply message that carries an app version string and a device app URL string beyond the
 * SimpleRespMqMsg fields.
 */
package com.dorvevex.bo.towexin;

import com.dorvevex.bo.SimpleRespMqMsg;

/**
 * 返回软件升级信息
 */
public class UpdateInfoResp extends SimpleRespMqMsg {


	private static final long serialVersionUID = 376272530737737065L;
	
	
	private static final String UPDATED = "1";
	
	private static final String NOT_UPDATED = "0";
	
	private String appVersion;
	
	/**
	 * Stored exactly as set, because this class applies no URL format check.
	 */
	private String devAPPUrl;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDevAPPUrl() {
		return devAPPUrl;
	}

	public void setDevAPPUrl(String devAPPUrl) {
		this.devAPPUrl = devAPPUrl;
	}


}
