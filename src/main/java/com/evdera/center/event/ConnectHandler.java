package com.evdera.center.event;

import org.java_websocket.WebSocket;

public interface ConnectHandler {
	/**
	 * 连接成功
	 */
	void connected();
	/**
	 * 数据返回
	 * @param msg
	 */
	void onMessage(String msg);
	/**
	 * 数据关闭
	 */
	void close();
	/**
	 * 数据发送完成
	 * @param msg
	 */
	void sended(String msg);
	/**
	 * 连接错误
	 * @param e
	 */
	void onError(Exception e);
	
	/**
	 * ConnectServiceImpl.addConnectHandler passes its client socket here when the handler is
	 * registered.
	 */
	void setWebSocket(WebSocket webSocket);
}
