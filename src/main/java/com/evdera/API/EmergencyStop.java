package com.evdera.API;

/**
 * GLOBAL EMERGENCY STOP 急停
 */
public class EmergencyStop extends HttpCommunication {

    /**
     * Halts all bots at once; EmergencyStopResume sends the matching /start request.
     */
    public EmergencyStop() {
        super("/stop");
    }


}
