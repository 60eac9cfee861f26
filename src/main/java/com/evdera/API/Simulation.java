/*
 * Passes time unchanged and unencoded as the simulation endpoint's second parameter.
 */
package com.evdera.API;

/**
 * 启动仿真接口
 */
public class Simulation extends HttpCommunication {

    public Simulation(String time) {
        super("/simulation?second=" + time);
    }

}
