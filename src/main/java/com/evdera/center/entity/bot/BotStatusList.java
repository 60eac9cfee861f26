/*
 * Holds one snapshot of robot statuses: a list of RobotStatus records, an update time string set
 * by the caller, and a maintenance flag that starts as false and changes only through
 * setMaintenance.
 */
package com.evdera.center.entity.bot;

import java.util.List;

public class BotStatusList {
	private Boolean maintenance = false;
	
	private String updateTime;
	
	private List<RobotStatus> botList;

	public Boolean getMaintenance() {
		return maintenance;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<RobotStatus> getBotList() {
		return botList;
	}

	public void setBotList(List<RobotStatus> botList) {
		this.botList = botList;
	}

	/**
	 * Reads the same field as getMaintenance, so the two accessors always return the same value.
	 */
	public Boolean isMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Boolean maintenance) {
		this.maintenance = maintenance;
	}
	
}
