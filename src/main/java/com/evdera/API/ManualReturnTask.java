/*
 * Manual order that carries the task's origin but always sends DestX=-1&DestY=-1. Booleans become
 * 1 or 0, so a charge-bound task that moves no pod gives IsChargeBound=1&IsMovePod=0; a null
 * origin sends -1 coordinates.
 */
package com.evdera.API;

import com.evdera.entity.ManualTask;

/**
 * 回BIN任务接口
 */
public class ManualReturnTask extends HttpCommunication {

    public ManualReturnTask(ManualTask task) {
        super("/command?orderType=Manual&IsChargeBound=" + (task.isChargeBound() ? 1 : 0) +
                "&IsMovePod=" + (task.isMovePod() ? 1 : 0) + "&BotID=" + task.getBotId() +
                "&PodID=" + task.getPodId() + "&OriginX=" +
                (task.getOrigin() == null ? -1 : task.getOrigin().getXcoordinate()) +
                "&OriginY=" +
                (task.getOrigin() == null ? -1 : task.getOrigin().getYcoordinate()) +
                "&DestX=-1&DestY=-1&IsPodRotate=" + (task.isPodRotate() ? 1 : 0));
    }

}
