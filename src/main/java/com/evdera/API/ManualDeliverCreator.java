/*
 * Deliver command built from a ManualTask: bot, pod and destination come from the task, a missing
 * destination becomes -1, -1, and pRotation is always fixed at 1.
 */
package com.evdera.API;

import com.evdera.entity.ManualTask;

/**
 * 快捷放空任务接口
 */
public class ManualDeliverCreator extends HttpCommunication {

    public ManualDeliverCreator(ManualTask task) {
        super("/command?orderType=Deliver" +
                "&pBotID=" + task.getBotId() +
                "&pPodID=" + task.getPodId() +
                "&pX_Cord=" + (task.getDestination() == null ? -1 : task.getDestination().getXcoordinate()) +
                "&pY_Cord=" + (task.getDestination() == null ? -1 : task.getDestination().getYcoordinate()) +
                "&pRotation=" + 1);
    }

}
