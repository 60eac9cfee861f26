/*
 * Scan command for a fixed cell; the second constructor also names the bot by appending BotID
 * after the coordinates.
 */
package com.evdera.API;

/**
 * 扫描指定坐标接口
 */
public class ManualTaskOfScan extends HttpCommunication {

    public ManualTaskOfScan(int posX, int posY) {
        super("/command?orderType=Scan&PosX=" + posX + "&PosY=" + posY);
    }

    public ManualTaskOfScan(int posX, int posY, int BotID) {
        super("/command?orderType=Scan&PosX=" + posX + "&PosY=" + posY + "&BotID=" + BotID);
    }

}
