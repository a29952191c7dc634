/*
 * Outgoing report that adds three measurements (water usage, power time and vacuuming time) to the
 * SimpleSendMqMsg fields. Each value is a plain string with a getter and setter.
 */
package com.dorvevex.bo.towexin;

import com.dorvevex.bo.SimpleSendMqMsg;

/**
 * 设备使用情况上报
 */
public class DeviceUsageInfoReq extends SimpleSendMqMsg {


	private static final long serialVersionUID = 2009180272214337610L;
	
	
	/**
	 * Held as a string, so this class neither parses nor checks any unit or number format.
	 */
	private String waterUsage;
	
	private String powerTime;
	
	private String vacuumingTime;


	/**
	 * @return the waterUsage
	 */
	public String getWaterUsage() {
		return waterUsage;
	}


	public void setWaterUsage(String waterUsage) {
		this.waterUsage = waterUsage;
	}


	public String getPowerTime() {
		return powerTime;
	}


	public void setPowerTime(String powerTime) {
		this.powerTime = powerTime;
	}


	public String getVacuumingTime() {
		return vacuumingTime;
	}


	public void setVacuumingTime(String vacuumingTime) {
		this.vacuumingTime = vacuumingTime;
	}

	

}
