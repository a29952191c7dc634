/*
 * Callback that takes a message as raw bytes and returns a byte reply.
 */
package com.dorvevex.client;

/**
 * 本地用这个
 */
public interface LocalMessageArrivedListener {
	
	public byte[] localReceiveMsg(byte[] msg);
}
