/*
 * Unchecked exception that carries a string code alongside its message.
 */
package com.dorvevex.client;

/**
 * 业务异常
 */
public class BizException extends RuntimeException {

	private static final long serialVersionUID = 2885519212577054735L;
	
	
	private String code;
	
	
	public BizException(String code, String msg){
		super(msg);
		this.code = code;
	}
	
	
	/**
	 * Returning null skips stack capture, which makes creating the exception cheaper but leaves
	 * its stack trace empty.
	 */
	@Override
	public synchronized Throwable fillInStackTrace() {
		return null;
	}


	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

}
