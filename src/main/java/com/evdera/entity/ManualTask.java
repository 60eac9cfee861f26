/*
 * Mutable record of a task: a bot id, a pod id, a start cell and an end cell. It also has three
 * flags, all false by default, named for a charge trip, a pod move and a pod rotation. It holds no
 * logic, and callers fill it through setters.
 */
package com.evdera.entity;

public class ManualTask {

    private int botId;
    private int podId;
    /**
     * Both cells are Coordinate objects and stay null until set.
     */
    private Coordinate origin;
    private Coordinate destination;
    private boolean isChargeBound = false;
    private boolean isMovePod = false;
    private boolean isPodRotate = false;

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

    public Coordinate getOrigin() {
        return origin;
    }

    public void setOrigin(Coordinate origin) {
        this.origin = origin;
    }

    public Coordinate getDestination() {
        return destination;
    }

    public void setDestination(Coordinate destination) {
        this.destination = destination;
    }

    public boolean isChargeBound() {
        return isChargeBound;
    }

    public void setChargeBound(boolean chargeBound) {
        isChargeBound = chargeBound;
    }

    public boolean isMovePod() {
        return isMovePod;
    }

    public void setMovePod(boolean movePod) {
        isMovePod = movePod;
    }

    public boolean isPodRotate() {
        return isPodRotate;
    }

    public void setPodRotate(boolean podRotate) {
        isPodRotate = podRotate;
    }
}
