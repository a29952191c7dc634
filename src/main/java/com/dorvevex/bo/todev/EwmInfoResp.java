/*
 * Reply message that adds one string holding the device image to the fields inherited from
 * SimpleRespMqMsg.
 */
package com.dorvevex.bo.todev;

import com.dorvevex.bo.SimpleRespMqMsg;

/**
 * 返回二维码图片
 */
public class EwmInfoResp extends SimpleRespMqMsg {


	private static final long serialVersionUID = 1173796119867696658L;
	
	
	private String deviceEwmImage;


	public String getDeviceEwmImage() {
		return deviceEwmImage;
	}


	public void setDeviceEwmImage(String deviceEwmImage) {
		this.deviceEwmImage = deviceEwmImage;
	}
	

}
