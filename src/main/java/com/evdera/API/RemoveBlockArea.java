/*
 * Builds the MapModification remove command for the given cell, the counterpart of AddedBlockArea.
 */
package com.evdera.API;

/**
 * 删除阻挡区域接口
 */
public class RemoveBlockArea extends HttpCommunication {

    public RemoveBlockArea(int posX, int posY) {
        super("/command?orderType=MapModification&Type=remove&PosX=" + posX + "&PosY=" + posY);
    }

}
