/*
 * Shape of the JSON reply that RobotDataAccessor parses with Gson, which fills these fields by
 * name. It carries counts of active bots and moving pods, a maintenance flag and the list of robot
 * statuses.
 */
package com.evdera.entity;

import com.evdera.center.entity.bot.RobotStatus;

import java.util.List;

public class BotMoveInfo {

    private int totalActiveBots;

    private int totalMovingPods;

    private boolean maintenance;

    /**
     * Stays null when the reply omits it, and RobotDataAccessor checks for that before copying.
     */
    private List<RobotStatus> botMoves;

    public int getTotalActiveBots() {
        return totalActiveBots;
    }

    public void setTotalActiveBots(int totalActiveBots) {
        this.totalActiveBots = totalActiveBots;
    }

    public int getTotalMovingPods() {
        return totalMovingPods;
    }

    public void setTotalMovingPods(int totalMovingPods) {
        this.totalMovingPods = totalMovingPods;
    }

    public List<RobotStatus> getBotMoves() {
        return botMoves;
    }

    public void setBotMoves(List<RobotStatus> botMoves) {
        this.botMoves = botMoves;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }
}
