/*
 * Holds one status report for a single robot: identity and timestamp, position and heading,
 * carried pod, task progress, battery values, lift values, error and warning codes, and power,
 * charging and sensor flags. It is a plain mutable bean with no logic; each field is written by a
 * void setter and read back unchanged. Nothing ties the fields together, so for example setting
 * isCharging to true leaves chargingStationID at whatever it held.
 */
package com.evdera.center.entity.bot;

public class RobotStatus {
	/** 
	 * 机器人ID 
	 **/
	private int robotId;
	/** 
	 * 机器人状态获取时间，为当前系统毫秒时间 
	 **/
	private Long time;
	/**
	 * 机器人当前搬运的码垛(没有搬运为0)
	 */
	private int podId;
	/** 
	 * 机器人x轴位置 
	 **/
	private int robotTransxPos;
	/**
	 * 机器人y轴位置
	 */
	private int robotTransyPos;
	/** 
	 * 任务反馈
	 **/
	private String missionFeedback;
	
	/** 
	 * 错误类型 参考错误等级
	 **/
	private int errorCode;
	/** 
	 * 警告信息
	 **/
	private int warningCode;
	/** 
	 * 错误信息
	 **/
	private String errorMsg;
	/**
	 * 当前执行的任务ID
	 */
	private int taskId;
	/**
	 * 是否关机
	 * 0 正开机 1在关机过程中 2准备关机 3已完成关机
	 * totalErrorIdx ==4 && errorIdx ==7
	 */
	private boolean isShutdown;
	/**
	 * 是否正在充电
	 * GoalId>=4000 && GoalId<=4999 true
	 * totalErrorIdx ==4 && errorIdx ==7
	 */
	private boolean isCharging;
	/**
	 * 是否正在等待充电器
	 * 未发前完成的充电任务点id[返回4991~5000]
	 * totalErrorIdx ==4 && errorIdx ==7
	 */
	private boolean isWaitingForCharger;
	/**
	 * 当前充电站ID
	 */
	private int chargingStationID;
	/**
	 * 是否禁用
	 * totalErrorIdx ==3 && errorIdx ==17
	 */
	private boolean isDisabled;
	/**
	 * 机器人到达goal的id
	 */
	private int robotTransId;
	/**
	 * 机器人方向
	 */
	private int robotTransDirection;
	/**
	 * 码垛方向，0朝右，90朝上，180朝左，270朝下
	 */
	private int podTransDirection;
	/** 
	 * 剩余任务数 
	 **/
	private int remainMission;
	/**
	 * 当前任务剩余距离(单位：厘米)
	 */
	private int remainDistance;
	/** 
	 * 电池电量，为实际使用电量(4位)
	 **/
	private Long reBattery;
	/**
	 * 机器人电池的总毫安时，已使用的毫安时 
	 */
	private int reCurrent;
	/** 
	 * 托盘高度，传入参数80mm为作业高度 
	 **/
	private int isPlate;
	/** 
	 * 托举距离，升降高的距离(厘米)
	 **/
	private int isFar;
	/** 
	 * 托举坐标X(厘米) 
	 **/
	private int desX;
	/** 
	 * 托举坐标Y(厘米) 
	 **/
	private int desY;
	/** 
	 * 是否在码上
	 **/
	private boolean onQR;
	/** 
	 * 托盘上传感器
	 **/
	private boolean isPlateTopSensorOn;
	/** 
	 * 托盘下传感器
	 **/
	private boolean isPlateBottomSensorOn;
	/**
	* 雷达检测远
	*/
	private boolean isLaserDetectFar;
	/**
	 * 雷达检测近
	 */
	private boolean isLaserDetectNear;
	/**
	 * 雷达检测中
	 */
	private boolean isLaserDetectMiddle;
	/** 维修模式 **/
	private int maintenanceMode;
	
	/**
	 * Reads an int rather than a flag, so more than on and off can be stored. Setting it does not
	 * change the Boolean maintenance flag of BotStatusList, and setting that flag does not change
	 * this.
	 */
	public int getMaintenanceMode() {
		return maintenanceMode;
	}

	public void setMaintenanceMode(int maintenanceMode) {
		this.maintenanceMode = maintenanceMode;
	}

	public int getRobotId() {
		return robotId;
	}

	public void setRobotId(int robotId) {
		this.robotId = robotId;
	}

	/**
	 * time is a boxed Long, so this returns null until setTime runs; assigning the result to a
	 * long before then throws NullPointerException.
	 */
	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public int getPodId() {
		return podId;
	}

	public void setPodId(int podId) {
		this.podId = podId;
	}

	public int getRobotTransxPos() {
		return robotTransxPos;
	}

	public void setRobotTransxPos(int robotTransxPos) {
		this.robotTransxPos = robotTransxPos;
	}

	public int getRobotTransyPos() {
		return robotTransyPos;
	}

	public void setRobotTransyPos(int robotTransyPos) {
		this.robotTransyPos = robotTransyPos;
	}

	public String getMissionFeedback() {
		return missionFeedback;
	}

	public void setMissionFeedback(String missionFeedback) {
		this.missionFeedback = missionFeedback;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getWarningCode() {
		return warningCode;
	}

	public void setWarningCode(int warningCode) {
		this.warningCode = warningCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Stores the text as given; it is not derived from errorCode or warningCode, so the three can
	 * disagree unless the caller sets them together.
	 */
	public void setErrorMsg(String eMsg) {
		this.errorMsg = eMsg;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	/**
	 * The accessor pair is isShutdown and setShutdown while the field is also named isShutdown, so
	 * bean-property naming yields "shutdown" but code that maps by field name sees "isShutdown";
	 * the same holds for isCharging, isWaitingForCharger, isDisabled and the sensor and laser
	 * flags.
	 */
	public boolean isShutdown() {
		return isShutdown;
	}

	public void setShutdown(boolean shutdown) {
		isShutdown = shutdown;
	}

	public boolean isCharging() {
		return isCharging;
	}

	public void setCharging(boolean charging) {
		isCharging = charging;
	}

	public boolean isWaitingForCharger() {
		return isWaitingForCharger;
	}

	public void setWaitingForCharger(boolean waitingForCharger) {
		isWaitingForCharger = waitingForCharger;
	}

	public int getChargingStationID() {
		return chargingStationID;
	}

	public void setChargingStationID(int chargingStationID) {
		this.chargingStationID = chargingStationID;
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean disabled) {
		isDisabled = disabled;
	}

	public int getRobotTransId() {
		return robotTransId;
	}

	public void setRobotTransId(int robotTransId) {
		this.robotTransId = robotTransId;
	}

	public int getRobotTransDirection() {
		return robotTransDirection;
	}

	public void setRobotTransDirection(int robotTransDirection) {
		this.robotTransDirection = robotTransDirection;
	}

	public int getPodTransDirection() {
		return podTransDirection;
	}

	/**
	 * No range check is made: setPodTransDirection(45) stores 45, and 360 is not folded to 0, so
	 * callers must pass one of the documented angles themselves.
	 */
	public void setPodTransDirection(int podTransDirection) {
		this.podTransDirection = podTransDirection;
	}

	public int getRemainMission() {
		return remainMission;
	}

	public void setRemainMission(int remainMission) {
		this.remainMission = remainMission;
	}

	public int getRemainDistance() {
		return remainDistance;
	}

	public void setRemainDistance(int remainDistance) {
		this.remainDistance = remainDistance;
	}

	/**
	 * reBattery is a boxed Long and starts as null, while reCurrent is an int and starts as 0, so
	 * an unset battery reads null but an unset current reads 0.
	 */
	public Long getReBattery() {
		return reBattery;
	}

	public void setReBattery(Long reBattery) {
		this.reBattery = reBattery;
	}

	public int getReCurrent() {
		return reCurrent;
	}

	public void setReCurrent(int reCurrent) {
		this.reCurrent = reCurrent;
	}

	/**
	 * Despite the getter name this returns the raw int value, so a stored 80 comes back as 80, not
	 * as true or false; getIsFar behaves the same way.
	 */
	public int getIsPlate() {
		return isPlate;
	}

	public void setIsPlate(int isPlate) {
		this.isPlate = isPlate;
	}

	public int getIsFar() {
		return isFar;
	}

	public void setIsFar(int isFar) {
		this.isFar = isFar;
	}

	public int getDesX() {
		return desX;
	}

	public void setDesX(int desX) {
		this.desX = desX;
	}

	public int getDesY() {
		return desY;
	}

	public void setDesY(int desY) {
		this.desY = desY;
	}

	/**
	 * Unlike the other flags, this field has no "is" prefix, so its field name and its
	 * bean-property name are both "onQR".
	 */
	public boolean isOnQR() {
		return onQR;
	}

	public void setOnQR(boolean onQR) {
		this.onQR = onQR;
	}

	public boolean isPlateTopSensorOn() {
		return isPlateTopSensorOn;
	}

	public void setPlateTopSensorOn(boolean plateTopSensorOn) {
		isPlateTopSensorOn = plateTopSensorOn;
	}

	public boolean isPlateBottomSensorOn() {
		return isPlateBottomSensorOn;
	}

	public void setPlateBottomSensorOn(boolean plateBottomSensorOn) {
		isPlateBottomSensorOn = plateBottomSensorOn;
	}

	public boolean isLaserDetectFar() {
		return isLaserDetectFar;
	}

	public void setLaserDetectFar(boolean laserDetectFar) {
		isLaserDetectFar = laserDetectFar;
	}

	public boolean isLaserDetectNear() {
		return isLaserDetectNear;
	}

	public void setLaserDetectNear(boolean laserDetectNear) {
		isLaserDetectNear = laserDetectNear;
	}

	public boolean isLaserDetectMiddle() {
		return isLaserDetectMiddle;
	}

	public void setLaserDetectMiddle(boolean laserDetectMiddle) {
		isLaserDetectMiddle = laserDetectMiddle;
	}
}
