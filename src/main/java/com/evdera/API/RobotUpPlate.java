/*
 * Same as RobotDownPlate but on robot_test/up, with its own random s.
 */
package com.evdera.API;

import java.util.Random;

/**
 * 校准举升
 */
public class RobotUpPlate extends HttpCommunication {

    public RobotUpPlate(int robotId) {
        super("/robot_test/up?id=" + robotId + "&s=" + (new Random().nextInt()));
    }

}
