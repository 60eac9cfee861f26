/*
 * Wraps one WebSocket client for the agent service's /pub endpoint and relays its events to a
 * single ConnectHandler. The constructor builds the URL and client and registers this object with
 * the client; addConnectHandler stores the handler and gives it the same socket; connect starts
 * the connection the first time and reconnects after that. Events that arrive before a handler is
 * registered are dropped.
 */
package com.evdera.center.impl;

import com.evdera.center.ConnectService;
import com.evdera.center.WebSocketClientService;
import com.evdera.center.event.ConnectHandler;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;

public class ConnectServiceImpl implements ConnectService{
 
	private WebSocketClient webSocketClient;
	/**
	 * Marks whether connect has run once; the first call flips it from false to true and takes the
	 * connect path.
	 */
	final AtomicBoolean started = new AtomicBoolean(false);
	private ConnectHandler connectHandler;
	
	public ConnectServiceImpl(String url, String sessionId, String sessionName) {
		try {
			// Both query values are URL-encoded, so a session name "bot 1" is sent as "bot+1" and
			// cannot break the query string; url is inserted as given.
			String centerUrl = String.format("ws://%s/pub?id=%s&name=%s", url,
					URLEncoder.encode(sessionId, StandardCharsets.UTF_8), URLEncoder.encode(sessionName, StandardCharsets.UTF_8));
			webSocketClient = new WebSocketClientService(new URI(centerUrl), new Draft_6455()).setConnectService(this);
			// The library reads this value in seconds, so a connection is treated as lost only
			// after 500 seconds without a pong.
			webSocketClient.setConnectionLostTimeout(500);
		} catch (Exception me) {
			// No handler is registered yet, so the error goes to the caller instead of leaving an
			// object without a client.
			throw new IllegalStateException("Unable to create the agent service client for " + url, me);
		}
	}
	
	@Override
	public void addConnectHandler(ConnectHandler connectHandler) {
		this.connectHandler = connectHandler;
		// Only one handler is kept: a second call replaces the first, and both get the same client
		// object.
		this.connectHandler.setWebSocket(webSocketClient);
	}

	@Override
	public Boolean isConnect() {
		return webSocketClient.getConnection().isOpen();
	}
	
	@Override
	public void connect() {
		try {
			// A java-websocket client cannot be connected twice, so later calls use reconnect
			// instead; compareAndSet ensures only one caller ever takes the connect path.
			if (started.compareAndSet(false, true)) {
				webSocketClient.connect();
			} else {
				webSocketClient.reconnect();
			}
		} catch (Exception me) {
			// Failures are passed to the handler's onError rather than thrown; with no handler
			// registered they are silently dropped.
			onError(me);
		}
	}
	
	@Override
	public void open() {
		if(connectHandler != null){
			connectHandler.connected();
		}
	}

	@Override
	public void onMessage(String message) {
		if(connectHandler != null){
			connectHandler.onMessage(message);
		}
	}

	@Override
	public void onClose() {
		if(connectHandler != null){
			connectHandler.close();
		}
	}
	
	@Override
	public void send(String message){
		// The handler is notified only after send returns, so if send throws because the socket is
		// closed, sended is not called.
		webSocketClient.send(message);
		if(connectHandler != null){
			connectHandler.sended(message);
		}
	}

	@Override
	public void onError(Exception e) {
		if(connectHandler != null){
			connectHandler.onError(e);
		}
	}
	
	@Override
	public void reconnect(){
		webSocketClient.reconnect();
	}

	@Override
	public void sendPing() {
		webSocketClient.sendPing();
	}
}
