/*
 * Plain holder for one station's id, operational flag, name, group, type, grid coordinates, grid
 * type, direction, sequence, side and pod drop value. It is filled through setters and read
 * through getters, with no validation or derived values.
 */
package com.evdera.entity;

public class StationStatus {
    private int stationID;
    private boolean isOperational;
    private String stationName;
    private int stationGroupID;
    private String stationGroupDesc;
    private String stationType;
    private int X_Cord;
    private int Y_Cord;
    private int gridTypeID;
    private int direction;
    private int sequence;
    private String gridTypeName;
    private int side;
    private int podDrop;

    /**
     * Leaves every int at 0, isOperational false and every String null until the matching setter
     * runs.
     */
    public StationStatus() {
    }

    public void setStationID(int sid) {
        this.stationID = sid;
    }

    /**
     * The setter is setOperational and the getter isOperational, both working on the isOperational
     * field.
     */
    public void setOperational(boolean isOp) {
        this.isOperational = isOp;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationGroupID(int sgid) {
        this.stationGroupID = sgid;
    }

    public void setStationGroupDesc(String desc) {
        this.stationGroupDesc = desc;
    }

    public void setStationType(String type) {
        this.stationType = type;
    }

    /**
     * X_Cord and Y_Cord keep their underscores in the accessor names, as setX_Cord and getX_Cord.
     */
    public void setX_Cord(int x) {
        this.X_Cord = x;
    }

    public void setY_Cord(int y) {
        this.Y_Cord = y;
    }

    public void setGridTypeID(int gtid) {
        this.gridTypeID = gtid;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setGridTypeName(String gtname) {
        this.gridTypeName = gtname;
    }

    public void setPodDrop(int poddrop) {
        this.podDrop = poddrop;
    }

    /**
     * Getters return the fields unchanged; the String ones return null when never set.
     */
    public int getStationID() {
        return stationID;
    }

    public boolean isOperational() {
        return isOperational;
    }

    public String getStationName() {
        return stationName;
    }

    public int getStationGroupID() {
        return stationGroupID;
    }

    public String getStationGroupDesc() {
        return stationGroupDesc;
    }

    public String getStationType() {
        return stationType;
    }

    public int getX_Cord() {
        return X_Cord;
    }

    public int getY_Cord() {
        return Y_Cord;
    }

    public int getGridTypeID() {
        return gridTypeID;
    }

    public int getDirection() {
        return direction;
    }

    public int getSequence() {
        return sequence;
    }

    public String getGridTypeName() {
        return gridTypeName;
    }

    public int getSide() {
        return side;
    }

    public int getPodDrop() {
        return podDrop;
    }


}
