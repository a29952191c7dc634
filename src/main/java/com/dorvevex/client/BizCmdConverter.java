/*
 * Converts byte frames between two command layouts. deviceMsgConvert rewrites a query reply from
 * the device into another field order and bit packing. receivedMsgConvert turns an incoming set or
 * query frame into a device command. Both build the new frame as a hex string, then turn it into
 * bytes through WLTUtils.chatOrders or the shared SelfDefinedCmd instance. Field positions come
 * from the static index constants, so a layout change needs those constants and the matching
 * shifts changed together. Neither method lets an Exception escape: failures give back the input
 * or null.
 */
package com.dorvevex.client;

import com.dorvevex.client.util.WLTUtils;

public class BizCmdConverter {
	
	//上位机读取指令
	private static byte SET_CMD = 0x01;
	private static byte SEARCH_CMD = 0x02;
	
	/**
	 * Mask for the lowest bit. It selects the power flag in msg[FLAG0] and the on/off state in
	 * msg[DATA_FLAG0].
	 */
	private static  String POWER_SET = "00000001";
	//下位机返回功能查询指令
	private static byte R_SEARCH_CMD = WLTUtils.BitToByte("10100000");
	
	
	//上位机指令中
	private static int FLAG0 = 10;
	private static int FLAG1 = 9;
	
	//上位机指令中
	private static int DATA_FLAG0 = 11;
	private static int DATA_FLAG1 = 12;
	private static int DATA_FLAG2 = 13;
	private static int DATA_FLAG3 = 14;
	private static int DATA_FLAG4= 15;
	private static int DATA_FLAG5 = 16;
	private static int DATA_FLAG6 = 17;
	private static int DATA_FLAG7 = 18;
	private static int DATA_FLAG8 = 19;
	private static int DATA_FLAG9 = 20;
	
	/**
	 * One shared instance turns the built hex strings into bytes on every call.
	 */
	private static SelfDefinedCmd cmd = new SelfDefinedCmd();
	/**
	 * Reply fields start after three leading bytes, so field 0 is msg[3] and the last CO2 byte is
	 * msg[21].
	 */
	private static int baseSuffix = 3;
	//下位机返回查询指令中
	private static int DEV_STATUS_INDEX = 0+baseSuffix;
	private static int DEV_NEW_VENT_AIR_INDEX = 1+baseSuffix;
	private static int DEV_CUR_TIME_INDEX1 = 2+baseSuffix;
	private static int DEV_CUR_TIME_INDEX2 = 3+baseSuffix;
	private static int DEV_CUR_TIME_INDEX3 = 4+baseSuffix;
	private static int DEV_SET_HOUR_ON_INDEX1 = 5+baseSuffix;
	private static int DEV_SET_MIN_ON_INDEX2 = 6+baseSuffix;
	private static int DEV_SET_HOUR_OFF_INDEX1 = 7+baseSuffix;
	private static int DEV_SET_MIN_OFF_INDEX2 = 8+baseSuffix;
	private static int DEV_STRAINERS_TIME_INDEX1 = 9+baseSuffix;
	private static int DEV_STRAINERS_TIME_INDEX2 = 10+baseSuffix;
	private static int DEV_PM_INDEX1 = 11+baseSuffix;
	private static int DEV_PM_INDEX2 = 12+baseSuffix;
	private static int DEV_INDOOR_TEM = 13+baseSuffix;
	private static int DEV_OUTDOOR_TEM = 14+baseSuffix;
	private static int DEV_INDOOR_HUM = 15+baseSuffix;
	private static int DEV_OUTDOOR_HUM = 16+baseSuffix;
	private static int DEV_CO2_INDEX1 = 17+baseSuffix;
	private static int DEV_CO2_INDEX2 = 18+baseSuffix;
	

	/**
	 * 转换该设备的功能查询msg至内部需要的格式，其他msg原样返回
	 * @param msg
	 */
	public static byte[] deviceMsgConvert(byte[] msg)
	{
		// Any exception, such as a reply shorter than 22 bytes, prints the stack trace and returns
		// msg unchanged.
		try{
		  if(msg[1] == R_SEARCH_CMD)
		  {
			  // Output starts with this fixed hex prefix, then adds each field as two hex digits.
			  // The order differs from the device: temperature and humidity come before PM, CO2
			  // and strainer time.
			  String revertedSearchResult = "00000003170002";
			  byte status = WLTUtils.BitToByte("00000000");
			  byte airModeMark = WLTUtils.BitToByte("11100000");
			  //风模式
			  status |= (msg[DEV_STATUS_INDEX]<<5)&airModeMark;
			  WLTUtils.decodeByteToHexString(status);
			  
			  //是否净化
			  status |= (msg[DEV_STATUS_INDEX]) & WLTUtils.BitToByte("00001000");
			  //是否烘干
			  status |= (msg[DEV_STATUS_INDEX]>>3) & WLTUtils.BitToByte("00000010");
			  //heat
			  status |= (msg[DEV_STATUS_INDEX]>>3) & WLTUtils.BitToByte("00010000");
			  
			  revertedSearchResult += WLTUtils.decodeByteToHexString(status);
			  
			  //new air
			  byte newAir = WLTUtils.BitToByte("00000000");
			  // msg[4] is split in two: its high nibble becomes the new-air byte and its low
			  // nibble the vent-air byte, each 0 to 15.
			  newAir |= (msg[DEV_NEW_VENT_AIR_INDEX]>>4)&WLTUtils.BitToByte("00001111");
			  revertedSearchResult += WLTUtils.decodeByteToHexString(newAir);
			  
			  //vent air;
			  byte ventAir = WLTUtils.BitToByte("00000000");
			  ventAir |= (msg[DEV_NEW_VENT_AIR_INDEX])&WLTUtils.BitToByte("00001111");
			  revertedSearchResult += WLTUtils.decodeByteToHexString(ventAir);
			  
			  // Current time and the on/off times are copied byte for byte.
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_CUR_TIME_INDEX1]);
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_CUR_TIME_INDEX2]);
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_CUR_TIME_INDEX3]);
			  
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_SET_HOUR_ON_INDEX1]);
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_SET_MIN_ON_INDEX2]);
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_SET_HOUR_OFF_INDEX1]);
			  revertedSearchResult += WLTUtils.decodeByteToHexString(msg[DEV_SET_MIN_OFF_INDEX2]);
			  
			  //airfail
			  byte airFail = WLTUtils.BitToByte("00000000");
			  // Bits 6 and 5 of msg[3] become bits 0 and 1 of the air-fail byte.
			  airFail |= (msg[DEV_STATUS_INDEX]>>6)&WLTUtils.BitToByte("00000001");
			  airFail |= (msg[DEV_STATUS_INDEX]>>4)&WLTUtils.BitToByte("00000010");
			  revertedSearchResult += WLTUtils.decodeByteToHexString(airFail);
			  
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_INDOOR_TEM]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_OUTDOOR_TEM]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_INDOOR_HUM]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_OUTDOOR_HUM]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_PM_INDEX1]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_PM_INDEX2]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_CO2_INDEX1]);
			  revertedSearchResult +=WLTUtils.decodeByteToHexString(msg[DEV_CO2_INDEX2]);
			  
			  revertedSearchResult+=WLTUtils.decodeByteToHexString(msg[DEV_STRAINERS_TIME_INDEX1]);
			  revertedSearchResult+=WLTUtils.decodeByteToHexString(msg[DEV_STRAINERS_TIME_INDEX2]);
			  return WLTUtils.chatOrders(revertedSearchResult);
		  }else{
			  // Frames of any other type pass through untouched.
			  return msg;
		  }
		}catch(Exception e){
			e.printStackTrace();
			return msg;
		}
		
	}
	
	/**
	 * 调用方法返回的指令，用这个方法处理
	 * @param msg
	 * @return
	 */
	public static byte[] receivedMsgConvert(byte[] msg){
		try{
			// Frames under nine bytes have no type byte at msg[8], so they give null. Unknown
			// types and any exception give null as well.
			if(msg.length<9){
				return null;
			}
			//0x01是设置指令
			if(msg[8] == SET_CMD)
			{
				// msg[4] is a signed byte, so values from 0x80 up are negative and are rejected
				// here too.
				if(msg[4]<0x10){
					return null;
				}
				System.out.print("flag1:"+WLTUtils.byteToBit(msg[FLAG1]));
				System.out.println("flag0:"+WLTUtils.byteToBit(msg[FLAG0]));
				
				//电源位为1时是开关机指令
				if((msg[FLAG0] & WLTUtils.BitToByte(POWER_SET))==1){
					if((msg[DATA_FLAG0] & WLTUtils.BitToByte(POWER_SET))==1){
						return cmd.startupMachine();
					}else{
						return cmd.shutdownMachine();
					}
				}
				
				// Builds the prefix ffaa09, nine data bytes, a checksum and ef. checkSum adds each
				// data byte as a signed int.
				int checkSum = 0;
				String setCmdForDEV = "ffaa09";
				byte flag = WLTUtils.BitToByte("00000000");
				// Repacks msg[DATA_FLAG0]: bit 3 stays, bit 2 moves to bit 4, bit 1 to bit 5, and
				// bits 5-7 drop to bits 0-2. For 10101010 the flag is 00101101.
				byte ion = (byte)(msg[DATA_FLAG0]&0x00000008);
				flag|=ion;
				byte manual_auto_heat = (byte)((msg[DATA_FLAG0]<<2)&0x10);
				flag|=manual_auto_heat;
				
				byte heat_sw = (byte)((msg[DATA_FLAG0]<<4)&0x20);
				flag|=heat_sw;
				byte air_modes = (byte)((msg[DATA_FLAG0]>>5)&0x07);
				System.out.println("air_modes:"+WLTUtils.byteToBit(air_modes));
				flag|=air_modes;
				setCmdForDEV += WLTUtils.decodeByteToHexString(flag);
				checkSum += flag;
				
				byte data1 = msg[DATA_FLAG1];
				byte data2 = msg[DATA_FLAG2];
				byte air_set = WLTUtils.BitToByte("00000000");
				// New air moves the low nibble of msg[DATA_FLAG1] into the high nibble, and vent
				// air keeps the low nibble of msg[DATA_FLAG2], so 0x03 and 0x05 give 0x35.
				byte new_air = (byte)((data1<<4)&~0x0f);
				System.out.println("new_air:"+WLTUtils.byteToBit(new_air));
				air_set|=new_air;
				byte vent_air = (byte)(data2&0x0f);
				System.out.println("vent_air:"+WLTUtils.byteToBit(vent_air));
				air_set|=vent_air;
				System.out.println("control flag:"+WLTUtils.byteToBit(flag));
				
				setCmdForDEV+=WLTUtils.decodeByteToHexString(air_set);
				checkSum += air_set;
				setCmdForDEV+= WLTUtils.decodeByteToHexString(msg[DATA_FLAG3]);
				checkSum += msg[DATA_FLAG3];
				setCmdForDEV += WLTUtils.decodeByteToHexString(msg[DATA_FLAG4]);
				checkSum += msg[DATA_FLAG4];
				setCmdForDEV+= WLTUtils.decodeByteToHexString(msg[DATA_FLAG5]);
				checkSum += msg[DATA_FLAG5];
				
				// The on hour arrives as BCD and is sent as a binary number: 0x23 becomes the
				// string 23 and then 23 (0x17). Bit 1 of msg[FLAG1] is then set as bit 7.
				byte open_time_hour = msg[DATA_FLAG6];
				String open_hour_str = bcd2Str(new byte[]{open_time_hour});
				open_time_hour = (byte)Integer.parseInt(open_hour_str);
				byte open_time_mark = WLTUtils.BitToByte("10000000");
				open_time_hour|=(msg[FLAG1]<<6)&open_time_mark;
				
				setCmdForDEV+= WLTUtils.decodeByteToHexString(open_time_hour);
				checkSum += open_time_hour;
				
				setCmdForDEV+= WLTUtils.decodeByteToHexString(msg[DATA_FLAG7]);
				checkSum += msg[DATA_FLAG7];
				
				
				byte close_time_hour = msg[DATA_FLAG8];
				String close_hour_str = bcd2Str(new byte[]{close_time_hour});
				close_time_hour = (byte)Integer.parseInt(close_hour_str);
				byte close_time_mark = WLTUtils.BitToByte("10000000");
				// For the off hour, bit 2 of msg[FLAG1] becomes bit 7.
				close_time_hour|=(msg[FLAG1]<<5)&close_time_mark;
				
				setCmdForDEV+= WLTUtils.decodeByteToHexString(close_time_hour);
				checkSum += close_time_hour;
				
				setCmdForDEV+= WLTUtils.decodeByteToHexString(msg[DATA_FLAG9]);
				checkSum += msg[DATA_FLAG9];
				
				// The byte cast keeps the low eight bits, so a negative total from signed bytes
				// still gives the sum modulo 256. A total of 300 gives 0x2c.
				checkSum = checkSum%256;
				String checkSumHex = WLTUtils.decodeByteToHexString((byte)checkSum);
				setCmdForDEV+=checkSumHex;
				setCmdForDEV+="ef";
				return cmd.doSet(setCmdForDEV);
			}else if(msg[8] == SEARCH_CMD){
				// A query frame carries no payload, so the fixed search command is returned.
				return cmd.search();
			}
		}catch(Exception e){
			return null;
		}
		return null;
	}
	
	/**
	 * Feeds a sample reply string through deviceMsgConvert and discards the result.
	 */
	public static void main(String[] args) {
		String devR = "ffa015850011133900000000000000003a3a4a4800000000e8ef";
		deviceMsgConvert(WLTUtils.chatOrders(devR));
	}
	
	
	
	/**
	 * Writes each byte as its high nibble then its low nibble in decimal, then drops a single
	 * leading 0. So 0x09 gives 9 and 0x00 0x05 gives 005. A nibble above 9 writes two digits, and
	 * an empty array throws at substring.
	 */
	public static String bcd2Str(byte[] bytes) { 
		StringBuffer temp=new StringBuffer(bytes.length * 2); 
		for (int i = 0; i < bytes.length; i++) { 
		temp.append((byte)((bytes[i] & 0xf0) >>> 4)); 
		temp.append((byte)(bytes[i] & 0x0f)); 
		}
		return temp.toString().substring(0,1).equalsIgnoreCase("0")?temp.toString().substring(1):temp.toString(); 
	}

}
