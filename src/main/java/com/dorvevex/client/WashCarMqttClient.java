/*
 * Keeps one MQTT connection for a device id using the Paho async client. It subscribes to
 * WEXINTODEV.PTP and publishes to WCDEVTOWEXIN. sendMsgTOWexin makes a blocking request and reply:
 * it puts a CountDownLatch in invokeResult under the call's invokeSN, publishes, and waits up to
 * 30 seconds. messageArrived replaces that latch with the reply whose JSON carries the same
 * invokeSN, then counts it down. Messages with any other invokeSN go to the listener, and a
 * non-null answer is published back. The constructor always starts a thread that polls the link
 * and rebuilds the client through init until shutDown sets stopped.
 */
package com.dorvevex.client;

import com.alibaba.fastjson.JSON;
import com.dorvevex.bo.BaseDeviceMqMsg;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WashCarMqttClient implements MqttCallback,Runnable{

	private final static int WAIT_TO_CONNECT_SECONDS = 20;
	
	private final Logger log = LoggerFactory.getLogger(WashCarMqttClient.class);
	private String host = "tcp://broker.example:62626";
	/**
	 * Replaced by each init call and set to null by shutDown.
	 */
	private MyMqttAsyncClient client;
	private MqttConnectOptions options;
	private RemoteMessageArrivedListener msgListener;
	private String did;
	private String password;
	private String username;
	//set by shutDown: the reconnect thread ends and connects no more
	private volatile boolean stopped;
	/**
	 * Each step logs its own exception so the later steps still run. The forced disconnect is
	 * tried only if the normal one left the client connected. Being synchronized, this cannot
	 * interleave with startReconnect.
	 */
	public synchronized void shutDown()
	{
		stopped = true;
	        if (null != client) {
	        	try {
					client.disconnect();
				} catch (MqttException e) {
					log.error("disconnect error",e);
				}
                if (client.isConnected() ) {
                    try {
                        client.disconnectForcibly();
                    } catch (Exception e) {
                        log.error("disconnect error",e);
                    }
                }
                try {
                    client.close();
                } catch (MqttException e) {
                    log.error("close error",e);
                }
                client = null;
	        }
	}
	
	/**
	 * Maps invokeSN to a CountDownLatch while a caller waits and to the reply payload once it
	 * arrives. It is a concurrent map because calling threads and the MQTT callback thread both
	 * change it.
	 */
	private ConcurrentHashMap<String,Object> invokeResult = new ConcurrentHashMap<String, Object>();
	/**
	 * 
	 * @param hostname mq主机
	 * @param did 订阅主题，也就是设备ID
	 * @param username   MQTT的登录用户名
	 * @param password MQTT的登录密码
	 * @param msgListener 接收数据的回调接口
	 * @throws MqttException
	 * @throws InterruptedException
	 */
	public WashCarMqttClient(String hostname,String did,String username,String password,
			RemoteMessageArrivedListener msgListener)
			throws MqttException, InterruptedException {
		try{
			if(client!=null)
				return;
			// A null or blank hostname keeps the default host in the field.
			if(null!=hostname&&!"".equals(hostname.trim())){
				this.host = hostname;
			}else{
				hostname = host;
			}
			
			this.password = password;
			this.did = did;
			this.msgListener = msgListener;
			if(username!=null){
				this.username = username;
			}
			
			// init builds a new client and starts an asynchronous connect. An exception already on
			// the token is thrown, otherwise waitForCompletion blocks until the connect ends.
			IMqttToken token = init(host, this.did, this.username, this.password);
				log.info(""+token.getException());
			if(token.getException()!=null){
				throw token.getException();
			}
			token.waitForCompletion();
			if (client.isConnected()) {
				log.info("订阅主题为:-->WEXINTODEV.PTP");
				// Subscribes with QoS 0 here, while startReconnect subscribes with QoS 2.
				client.subscribe("WEXINTODEV.PTP", 0);
			}
		}catch(Exception e){
			//no client is handed back: release it, and the reconnect thread ends at once
			shutDown();
			throw e;
		}finally{
			// Runs in every case. After a failure, shutDown has already set stopped, so the
			// thread's loop ends without connecting.
			Thread t = new Thread(this);
			t.start();
		}
	}

	/**
	 * 
	 * @param msg 发送至对端的数据
	 * @param invokeSN 消息的唯一识别ID，用于同步返回对端数据
	 * @return 对端返回的接收结果
	 * @throws Exception
	 */
	public String sendMsgTOWexin(byte[] msg,String invokeSN) throws Exception {
		log.info("current invoke counts is "+invokeResult.size());
		MqttMessage mqttMessage = new MqttMessage();
		mqttMessage.setPayload(msg);
		if (client.isConnected()) {
			CountDownLatch latch = new CountDownLatch(1);
			// A second concurrent call with the same invokeSN would replace this latch, so each
			// in-flight call needs its own invokeSN.
			this.invokeResult.put(invokeSN, latch);
			client.publish("WCDEVTOWEXIN", mqttMessage);
			try{
				// The await result is not checked. On timeout the entry is still the latch, and
				// the else branch below returns null.
				latch.await(30, TimeUnit.SECONDS);
			}catch(InterruptedException e){
				this.invokeResult.remove(invokeSN);
				throw new MqttException(0);
			}
			
			// Once messageArrived has swapped the latch for the payload, that payload is returned
			// decoded as UTF-8; either way the entry is removed.
			if(null!=this.invokeResult&&!(this.invokeResult.get(invokeSN) instanceof CountDownLatch)){
				byte[] result = (byte[])this.invokeResult.get(invokeSN);
				this.invokeResult.remove(invokeSN);
				return new String(result,"utf-8");
			}else{
				this.invokeResult.remove(invokeSN);
				return null;
			}
		}else{
			throw new Exception("MQTT dont to be connected");
		}

	}
	/**
	 * 返回结果
	 * @param msg 发送至对端的数据
	 * @throws MqttException
	 */
	private void returnResult(byte[] msg) throws MqttException{
		MqttMessage mqttMessage = new MqttMessage();
		mqttMessage.setPayload(msg);
		// When the link is down the reply is dropped silently and no exception is thrown.
		if (client.isConnected()) {
			client.publish("WCDEVTOWEXIN", mqttMessage);
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				// Checks once a second. While the link is down, the inner loop retries every 3
				// seconds, and exceptions from startReconnect are logged without ending the
				// thread.
				Thread.sleep(1000);//look at the link once a second, not in a busy loop
				while (!stopped && isConnected()==false) {
						log.info("try to conntect...");
						Thread.sleep(3000);
						this.startReconnect();
				}
			} catch (Exception e) {
				log.error("connect error:",e);
			}
		}
	}

	private synchronized boolean startReconnect() throws Exception {
		log.info("starting to reconnect ");
		if(stopped){
			return false;
		}
		if(client==null||!client.isConnected()){
			this.shutDown();
			// The shutDown call above also sets stopped; resetting it keeps the polling thread
			// alive for the new client.
			stopped = false;//only the old client is dropped here
			IMqttToken token = init(host, this.did, this.username, this.password);
			if(token.getException()!=null){
				throw token.getException();
			}
			token.waitForCompletion();
			if (client.isConnected()) {
				log.info("reconnected 订阅主题为:-->WEXINTODEV.PTP");
				client.subscribe("WEXINTODEV.PTP", 2);
			}
		}
		log.info("connected "+client.isConnected());
		return client.isConnected();
	}

	public boolean isConnected() {
		if (client == null)
			return false;
		return client.isConnected();
	}

	private IMqttToken init(String hostname, String clientId, String userName, String passWord)
			throws MqttSecurityException, MqttException {

		client = new MyMqttAsyncClient(hostname, clientId, new MemoryPersistence());
		options = new MqttConnectOptions();
		// A clean session keeps no subscriptions across connects, which is why both connect paths
		// subscribe again.
		options.setCleanSession(true);
		options.setUserName(userName);
		// The password must be non-null or this call throws.
		options.setPassword(passWord.toCharArray());
		// Connect attempts give up after 10 seconds, and keep-alive pings run every 5 seconds.
		options.setConnectionTimeout(10);
		options.setKeepAliveInterval(5);
		client.setCallback(this);
		return client.connect(options);
	}

	@Override
	public void connectionLost(Throwable cause) {
		// Only logs; recovery is left to the polling thread in run.
		log.info("connectionLost.");
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		System.out.println("deliveryComplete---------" + token.isComplete());
	}

	@Override
	public void messageArrived(String topicName,
			MqttMessage message) throws Exception {
		
		String recvStr = new String(message.getPayload(),"utf-8");
		BaseDeviceMqMsg resp=JSON.parseObject(recvStr, BaseDeviceMqMsg.class);
		String invokeSN = resp == null ? null : resp.getInvokeSN();
		// Payloads that do not parse to a message with an invokeSN are ignored without a reply.
		if(resp==null||null==invokeSN){
			return;
		}
		if(this.invokeResult.get(invokeSN)!=null){
			CountDownLatch latch = (CountDownLatch)this.invokeResult.get(invokeSN);
			// The payload is stored before countDown so the woken caller finds it in place of the
			// latch.
			this.invokeResult.put(invokeSN, message.getPayload());
			latch.countDown();
		}else{
			String result = null;
			try{
				// Listener exceptions are logged rather than thrown back into the MQTT callback,
				// and a failed call leaves result null, so no reply is published.
				result = this.msgListener.receiveMsg(recvStr);
			}catch(Exception e){
				log.error("receiveMsg error msg:",e);
			}
			
			if(result!=null){
				try{
					this.returnResult(result.getBytes("utf-8"));
				}catch(Exception e){
					log.error("returnResult error msg:",e);
				}
				
			}
		}
	}
}
