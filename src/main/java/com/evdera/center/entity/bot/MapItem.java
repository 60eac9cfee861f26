/*
 * Holds one cell of map data: its type, grid coordinates, rotations, the ids of any pod, robot or
 * charger placed on it, and taken and holded flags. Every setter stores its value unchecked and
 * returns the same object, so a cell can be filled in one chained expression.
 */
package com.evdera.center.entity.bot;

/** 与 map_data 相对应 */
public class MapItem {
	/**
	 * All fields are primitives, so a new cell starts with every id, coordinate and rotation at 0
	 * and both flags false until a setter runs.
	 */
	private int type;
	
	/** 置0.若此位置有码垛，移动码垛位置，并置1，若码垛移走，置0.*/
	private int podId;
	
	private int botId;
	
	private int pointX;
	
	private int pointY;
	
	private int gridPathRotation;
	
	private boolean taken;
	
	private boolean holded;
	
	private int chargeId;
	
	private int rotation;

	public int getType() {
		return type;
	}

	/**
	 * Returning this lets calls chain: new MapItem().setPointX(3).setPointY(5) gives one cell at
	 * (3, 5), and the result is the same instance, not a copy.
	 */
	public MapItem setType(int type) {
		this.type = type;
		return this;
	}

	public int getPodId() {
		return podId;
	}

	public MapItem setPodId(int podId) {
		this.podId = podId;
		return this;
	}

	public int getBotId() {
		return botId;
	}

	public MapItem setBotId(int botId) {
		this.botId = botId;
		return this;
	}

	public int getPointX() {
		return pointX;
	}

	public MapItem setPointX(int pointX) {
		this.pointX = pointX;
		return this;
	}

	public int getPointY() {
		return pointY;
	}

	public MapItem setPointY(int pointY) {
		this.pointY = pointY;
		return this;
	}

	public int getGridPathRotation() {
		return gridPathRotation;
	}

	public MapItem setGridPathRotation(int gridPathRotation) {
		this.gridPathRotation = gridPathRotation;
		return this;
	}

	public boolean isTaken() {
		return taken;
	}

	public MapItem setTaken(boolean taken) {
		this.taken = taken;
		return this;
	}

	public boolean isHolded() {
		return holded;
	}

	public MapItem setHolded(boolean holded) {
		this.holded = holded;
		return this;
	}

	public int getChargeId() {
		return chargeId;
	}

	public MapItem setChargeId(int chargeId) {
		this.chargeId = chargeId;
		return this;
	}

	public int getRotation() {
		return rotation;
	}

	public MapItem setRotation(int rotation) {
		this.rotation = rotation;
		return this;
	}
	
}
