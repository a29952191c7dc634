/*
 * Checked exception for failed calls to the device cloud gateway. Besides a message and a cause,
 * it can hold the gateway's error body, which stays null unless setErrorMessage is called.
 */
package com.dorvevex.client;

import com.dorvevex.client.dto.ErrorMessage;

/**
 * 调用设备云网关出错
 */
public class GatewayClientException extends Exception {

	private static final long serialVersionUID = -6127846592810425706L;

	private ErrorMessage errorMessage;

	public GatewayClientException(String message) {
		super(message);
	}

	public GatewayClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public GatewayClientException(Throwable cause) {
		super(cause);
	}

	public ErrorMessage getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.errorMessage = errorMessage;
	}
}
