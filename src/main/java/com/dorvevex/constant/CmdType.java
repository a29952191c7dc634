/*
 * Enumerates command types, each with a two-digit code string and a description; a static lookup
 * scans the constants in declaration order to map a code back to its description.
 */
package com.dorvevex.constant;

public enum CmdType {
    WASH_CAR("00", "洗车"),
    GET_DEVICE_INFO("01", "获取设备信息"),
    GET_EWM("02", "获取二维码"),
    SEND_DEVICE_INFO("03", "上报设备信息"),
    GET_AD_INFO("04", "获取广告信息"),
    GET_UPDATE_INFO("05", "获取APP更新信息"),
    SEND_DEVICE_ERROR_INFO("06", "获取设备故障信息"),
    SEND_DEVICE_USAGE("07", "上报设备使用信息"),
    QUERY_YUFUKA_BALANCE("08","查询预付卡余额信息"),
    WASH_CAR_WITH_YUFUKA("09","预付卡洗车"),
    SET_DEVICE_FEE("10","设置洗车费用"),
    ;
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    /**
     * Changing a constant's code here is seen by every user of that constant, and the static
     * getDesc reads getCode at call time, so it changes what the lookup matches.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private CmdType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDesc(String code) {
        // Stays empty when no constant matches, e.g. "11"; a null code throws NullPointerException
        // at the equals call.
        String desc = "";
        for (CmdType cmdType : CmdType.values()) {
            if (code.equals(cmdType.getCode())) {
                desc = cmdType.getDesc();
                break;
            }
        }
        return desc;
    }

}
