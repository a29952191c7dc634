/*
 * Plain holder for the error JSON the gateway returns: a code and its text, each with a getter and
 * a setter, built through the default constructor.
 */
package com.dorvevex.client.dto;

/**
 * 网关返回的错误信息(JSON)
 */
public class ErrorMessage {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
