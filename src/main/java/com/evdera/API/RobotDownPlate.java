/*
 * Targets robot_test/down for the given robot id and appends a new random integer as s.
 */
package com.evdera.API;

import java.util.Random;

/**
 * 校准举升
 */
public class RobotDownPlate extends HttpCommunication {

    public RobotDownPlate(int robotId) {
        super("/robot_test/down?id=" + robotId + "&s=" + (new Random().nextInt()));
    }

}
