/*
 * Provides a process-wide CenterDataHandler and sends the login message to the agent service.
 * getInstance returns the handler installed by setInstance or creates one lazily, getDeviceId
 * picks a hardware identifier, and sendLogin wraps that identifier with two configured properties
 * in a LOGIN message sent through the CenterConnectHandler singleton.
 */
package com.evdera.center.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evdera.center.CenterConnectHandler;
import com.evdera.center.CenterDataHandler;
import com.evdera.center.ConnectHandlerImpl;
import com.evdera.center.entity.LogicLogin;
import com.evdera.center.entity.MessageData;
import com.evdera.center.entity.MessageType;
import com.evdera.config.PropertyManager;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import oshi.SystemInfo;

/**
 * 核心信息状态
 *
 */
public class CenterDataHandlerImpl implements CenterDataHandler{

	/**
	 * The logger is keyed to ConnectHandlerImpl, so its messages appear under that class name
	 * rather than this one.
	 */
	private final static Logger LOG = LoggerFactory.getLogger(ConnectHandlerImpl.class);
	
	private SystemInfo systemInfo = new SystemInfo();
	
	private volatile static CenterDataHandler _instance;
	/**
	 * _instance is volatile, so a handler installed here is seen by later getInstance calls on
	 * other threads, which then return it instead of creating one.
	 */
	public static void setInstance(CenterDataHandler instance) {
		_instance = instance;
	}
	
	private Gson gson = new Gson();
	
	/**
	 * Synchronized so that two first callers cannot each create an instance; once set, every later
	 * call returns the same object.
	 */
	public static synchronized CenterDataHandler getInstance(){
		if (_instance == null) {
			_instance = new CenterDataHandlerImpl();
		}
		return _instance;
	}
	
	/** 起始X坐标, 默认-1 */
	private int startX = -1;
	/** 起始Y坐标, 默认-1 */
	private int startY = -1;

	/**
	 * 通过读取某处设备的信息进行校验
	 * 1. 先校验主机
	 * 2. 如果没有主机 校验硬盘
	 * 3. 如果硬盘没有需要校验 mac
	 * @return
	 */
	public static String getDeviceId(){
		// Falls back in order: the computer serial number, then the first disk's serial, then the
		// first network interface's MAC. StringUtils.isEmpty treats null and "" alike, so a blank
		// serial moves on to the next source. If a source list is empty, get(0) throws
		// IndexOutOfBoundsException, which sendLogin's catch logs.
		SystemInfo systemInfo = new SystemInfo();
		String deviceId = systemInfo.getHardware().getComputerSystem().getSerialNumber();
		if(StringUtils.isEmpty(deviceId)){
			deviceId = systemInfo.getHardware().getDiskStores().get(0).getSerial();
			if(StringUtils.isEmpty(deviceId)){
				deviceId = systemInfo.getHardware().getNetworkIFs().get(0).getMacaddr();
			}
		}
		return deviceId;
	}
	
	
	@Override
	public void sendLogin() {
		// Any exception from device lookup, property reads or sending ends here and is logged, and
		// no login is sent.
		try {
			String deviceId = getDeviceId();
			String receiveFlag = PropertyManager.getInstance().getProperty("agentService.receiveBotServiceFlag");
			String uuid = PropertyManager.getInstance().getProperty("agentService.uuid");
			// Each login gets a fresh random UUID as msgId; the configured agentService.uuid
			// becomes the session and the receive flag becomes receiveBotServiceName, and fastjson
			// turns the message into the JSON text that is sent.
			CenterConnectHandler.getInstance().send(JSONObject.toJSONString(new MessageData()
					.setNumMessageType(MessageType.LOGIN).setMsgId(UUID.randomUUID().toString())
					.setData(new LogicLogin().setDeviceId(deviceId).setSession(uuid).setReceiveBotServiceName(receiveFlag))));
			System.out.println("START LOGIN AGENT_SERVICE ....");
		} catch (Exception e) {
			LOG.error("Login to the agent service not sent", e);
		}
	}
	
	
}
