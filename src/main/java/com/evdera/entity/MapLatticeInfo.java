/*
 * Holds one map grid cell: the position and type kept by Coordinate, plus the bot, pod, station
 * and rotation data placed on it. It is built either from raw x, y and type or from a MapItem, and
 * every other member is a plain getter or setter with no checks.
 */
package com.evdera.entity;

import com.evdera.center.entity.bot.MapItem;

/**
 * 地图格子的信息
 *
 */
public class MapLatticeInfo extends Coordinate {

    private int botId = -1;

    private int podId = -1;

    private int botDirection = 0;

    private String botNickName;

    private String podDescription;

    private String changeStationDescription;

    /**
     * 货架rotate
     */
    private int podRotate = -1;
    /**
     * 地格的方向
     */
    private int gridPathRotation;

    /**
     * Leaves botId, podId and podRotate at -1, botDirection and gridPathRotation at 0, and the
     * strings null.
     */
    public MapLatticeInfo(int x, int y, int type) {
        super(x, y, type);
    }

    /**
     * Builds a lattice cell from a MapItem. Bot and pod ids are copied unchanged, so the -1
     * defaults survive only through the other constructor.
     */
    public MapLatticeInfo(MapItem coordinate) {
        this.setGridPathRotation(coordinate.getGridPathRotation());
        this.setType(coordinate.getType());
        this.setBotId(coordinate.getBotId());
        this.setPodId(coordinate.getPodId());
        // When both coordinates are at most 1000, both are scaled by 1000, so a MapItem at (3, 5)
        // is stored as (3000, 5000). If either one exceeds 1000, both are copied as given, so
        // (1500, 200) stays (1500, 200).
        if(coordinate.getPointX() <= 1000 && coordinate.getPointY() <= 1000) {
            this.setXcoord(coordinate.getPointX()*1000);
            this.setYcoord(coordinate.getPointY()*1000);
        } else {
            this.setXcoord(coordinate.getPointX());
            this.setYcoord(coordinate.getPointY());
        }
        // The item's rotation becomes podRotate, replacing the -1 default.
        this.setPodRotate(coordinate.getRotation());
        // setImage runs only after every field above has been copied.
        this.setImage();
    }

    public int getBotId() {
        return botId;
    }

    public void setBotId(int botId) {
        this.botId = botId;
    }

    public int getPodId() {
        return podId;
    }

    public void setPodId(int podId) {
        this.podId = podId;
    }

    public int getBotDirection() {
        return botDirection;
    }

    public void setBotDirection(int botDirection) {
        this.botDirection = botDirection;
    }

    public String getBotNickName() {
        return botNickName;
    }

    public void setBotNickName(String botNickName) {
        this.botNickName = botNickName;
    }

    public String getPodDescription() {
        return podDescription;
    }

    public void setPodDescription(String podDescription) {
        this.podDescription = podDescription;
    }

    public String getChangeStationDescription() {
        return changeStationDescription;
    }

    public void setChangeStationDescription(String changeStationDescription) {
        this.changeStationDescription = changeStationDescription;
    }

    public int getPodRotate() {
        return podRotate;
    }

    public void setPodRotate(int podRotate) {
        this.podRotate = podRotate;
    }

    public int getGridPathRotation() {
        return gridPathRotation;
    }

    public void setGridPathRotation(int gridPathRotation) {
        this.gridPathRotation = gridPathRotation;
    }
}
