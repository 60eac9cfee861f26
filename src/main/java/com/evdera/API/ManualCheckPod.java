/*
 * Builds a Scan command for the task's bot at its destination cell; a null destination sends
 * PosX=-1&PosY=-1.
 */
package com.evdera.API;

import com.evdera.entity.ManualTask;

/**
 * 扫描目的地任务接口
 */
public class ManualCheckPod extends HttpCommunication {

    public ManualCheckPod(ManualTask task) {
        super("/command?orderType=Scan&BotID=" + task.getBotId() +
                "&PosX=" + (task.getDestination() == null ? -1 : task.getDestination().getXcoordinate()) + "" +
                "&PosY=" + (task.getDestination() == null ? -1 : task.getDestination().getYcoordinate()));
    }

}
