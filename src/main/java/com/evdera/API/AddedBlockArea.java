/*
 * Builds a MapModification add command for the cell at posX, posY.
 */
package com.evdera.API;

/**
 * 增加阻挡区域接口
 */
public class AddedBlockArea extends HttpCommunication {

    public AddedBlockArea(int posX, int posY) {
        super("/command?orderType=MapModification&Type=add&PosX=" + posX + "&PosY=" + posY);
    }

}
