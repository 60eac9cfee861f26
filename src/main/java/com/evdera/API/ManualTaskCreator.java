/*
 * Same Manual order as ManualReturnTask, except that the destination also comes from the task.
 * Each boolean flag maps to 1 or 0, and each missing origin or destination maps to -1; for
 * example, origin (2,3) with no destination gives OriginX=2&OriginY=3&DestX=-1&DestY=-1.
 */
package com.evdera.API;

import com.evdera.entity.ManualTask;

/**
 * 传统单任务接口
 */
public class ManualTaskCreator extends HttpCommunication {

    public ManualTaskCreator(ManualTask task) {
        super("/command?orderType=Manual&IsChargeBound=" + (task.isChargeBound() ? 1 : 0) +
                "&IsMovePod=" + (task.isMovePod() ? 1 : 0) + "&BotID=" + task.getBotId() +
                "&PodID=" + task.getPodId() + "&OriginX=" +
                (task.getOrigin() == null ? -1 : task.getOrigin().getXcoordinate()) +
                "&OriginY=" +
                (task.getOrigin() == null ? -1 : task.getOrigin().getYcoordinate()) +
                "&DestX=" + (task.getDestination() == null ? -1 : task.getDestination().getXcoordinate()) +
                "&DestY=" + (task.getDestination() == null ? -1 : task.getDestination().getYcoordinate()) +
                "&IsPodRotate=" + (task.isPodRotate() ? 1 : 0)
        );
    }

}
