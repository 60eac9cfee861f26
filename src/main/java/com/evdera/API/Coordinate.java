/*
 * Holds one map cell: its coordinates, cell type, occupying pod and bot IDs, rotations and a hold
 * flag. hold and release pair up to reserve the cell for one bot. WareHouseMapRetriever parses the
 * service's map JSON into these objects and copies each one into a MapItem.
 */
package com.evdera.API;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 地图坐标信息
 */
public class Coordinate {


    private static final Logger LOG = LoggerFactory.getLogger(Coordinate.class);

    private int type = 4;
    private int PODID = 0;
    private int BOTID = 0;
    /**
     * podId and botId are separate from PODID and BOTID; the map retriever reads these lowercase
     * ones when it builds MapItems.
     */
    private int podId;
    private int botId;
    private int xcoord = -1;
    private int ycoord = -1;
    private int gridPathRotation = 15;
    private boolean taken = false;
    private boolean holded = false;
    /**
     * Public, and read directly as coordinate.chargeID by the map retriever.
     */
    public int chargeID = 0;
    private int rotation;

    /**
     * Sets PODID and BOTID, not podId and botId.
     */
    public Coordinate(int xcoord, int ycoord, int type, int PODID, int BOTID, int gridPathRotation, int rotation) {
        this.xcoord = xcoord;
        this.ycoord = ycoord;
        this.type = type;
        this.PODID = PODID;
        this.BOTID = BOTID;
        this.setGridPathRotation(gridPathRotation);
        this.rotation = rotation;
    }

    /**
     * Hash uses only x and y while equals is identity, so two objects for the same cell are
     * unequal yet fall into the same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(xcoord, ycoord);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Only the first hold takes effect: a second hold with another ID leaves BOTID unchanged until
     * release runs.
     */
    public void hold(int ID) {
        if (!holded) {
            holded = true;
            this.setBOTID(ID);
        }
    }

    /**
     * Clears the hold and resets BOTID to 0, whether or not the cell was held.
     */
    public void release() {
        holded = false;
        this.setBOTID(0);
    }

    public boolean isavailable() {
        return !holded;
    }

    public int getXcoordinate() {
        return xcoord;
    }

    public int getYcoordinate() {
        return ycoord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPODID() {
        return PODID;
    }

    public void setPODID(int PODID) {
        this.PODID = PODID;
    }

    public int getBOTID() {
        return BOTID;
    }

    public void setBOTID(int BOTID) {
        this.BOTID = BOTID;
    }

    public int getGridPathRotation() {
        return gridPathRotation;
    }

    public void setGridPathRotation(int gridPathRotation) {
        this.gridPathRotation = gridPathRotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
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
}
