/*
 * Callback that takes a message as a string and returns a string reply.
 */
package com.dorvevex.client;

public interface RemoteMessageArrivedListener {
	
	public String receiveMsg(String msg);

}
