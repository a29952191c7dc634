/*
 * Paho MQTT async client subclass that adds a way to send a keepalive ping without waiting for the
 * broker's answer.
 */
package com.dorvevex.client;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttPingReq;

public class MyMqttAsyncClient extends MqttAsyncClient{

	public MyMqttAsyncClient(String serverURI, String clientId,
			MqttClientPersistence persistence) throws MqttException {
		super(serverURI, clientId, persistence);
	}
	
	//无需等待返回（发送心跳包时不用等待心跳返回的情况）
	public void pingreq() throws MqttException{
		// The token is never returned, so the caller cannot track when the ping completes.
		MqttDeliveryToken token = new MqttDeliveryToken(getClientId());
		MqttPingReq pingMsg = new MqttPingReq();
		// comms is the client communication handle inherited from MqttAsyncClient, and sendNoWait
		// returns without blocking on a reply.
		comms.sendNoWait(pingMsg, token);
	}
	
}
