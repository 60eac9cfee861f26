/*
 * Deliver command from raw values: every argument, the rotation included, goes into the query as
 * given, with no -1 substitution.
 */
package com.evdera.API;

/**
 * 配送接口
 */
public class ManualDeliverTask extends HttpCommunication {

    public ManualDeliverTask(int pBotID, int pPodID, int pX_Cord, int pY_Cord, int pRotation) {
        super("/command?orderType=Deliver" +
                "&pBotID=" + pBotID +
                "&pPodID=" + pPodID +
                "&pX_Cord=" + pX_Cord +
                "&pY_Cord=" + pY_Cord +
                "&pRotation=" + pRotation);
    }

}
