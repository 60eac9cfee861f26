/*
 * Builds a per-bot speed command from eight strings, pasted into the query in argument order
 * without encoding.
 */
package com.evdera.API;

/**
 * 速度设置接口
 */
public class SpeedControl extends HttpCommunication {

    public SpeedControl(String id, String topSpeed, String accelerate,
                           String decelerate, String rotateTopSpeed,
                           String rotateAccelerate, String rotateDeceleration,
                        String liftSpeed) {
        // Parameter names differ from the query keys: accelerate becomes acceleration, decelerate
        // becomes deceleration, and rotateAccelerate becomes rotateAcceleration.
        super("/bot/speed?id=" + id + "&topSpeed=" + topSpeed +
                "&acceleration=" + accelerate + "&deceleration=" + decelerate +
                "&rotateTopSpeed=" + rotateTopSpeed + "&rotateAcceleration=" + rotateAccelerate +
                "&rotateDeceleration=" + rotateDeceleration + "&liftSpeed=" + liftSpeed + "");
    }

}
