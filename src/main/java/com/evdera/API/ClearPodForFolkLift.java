/*
 * Fixed command with no parameters, aimed at the ClearPodForFolkLift endpoint.
 */
package com.evdera.API;

/**
 * 堆高车任务接口
 */
public class ClearPodForFolkLift extends HttpCommunication {

    public ClearPodForFolkLift() {
        super("/ClearPodForFolkLift");
    }

}
