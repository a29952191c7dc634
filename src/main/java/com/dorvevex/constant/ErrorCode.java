/*
 * Enumerates error codes, each with a code string and message; getDesc and setDesc read and write
 * the errorMsg field, and a static lookup maps a code string back to its message.
 */
package com.dorvevex.constant;

/**
 * 错误代码定义
 *
 */
public enum ErrorCode {
    SYSTEM_ERROR("0000", "系统错误!"),
    YUFUKA_NOT_EXIST("1000","预付卡不存在!"),
    YUFUKA_NOT_BELONG_TO_THE_DEVICE("1001","预付卡不能在此设备上使用!"),
    YUFUKA_INFO_MODIFIED("1003", "预付卡余额信息被篡改!"),
    DEVICE_NOT_EXIST("1004", "设备不存在!"),
    BACK_DEVICE_NOT_EXIST("0005", "充电箱未登记!"),
    YUFUKA_NOT_MONEY("1002","预付卡余额不足!");
    private String code;
    private String errorMsg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return errorMsg;
    }

    public void setDesc(String desc) {
        this.errorMsg = desc;
    }

    private ErrorCode(String code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public static String getDesc(String code) {
        // Scans in declaration order, which is not numeric order here, and returns the first match
        // or an empty string; a null code throws NullPointerException.
        String desc = "";
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (code.equals(errorCode.getCode())) {
                desc = errorCode.getDesc();
                break;
            }
        }
        return desc;
    }

}
