package com.evdera.API;

/**
 * GLOBAL EMERGENCY STOP resumes the bot operation 恢复
 */
public class EmergencyStopResume extends HttpCommunication {

    /**
     * Counterpart of EmergencyStop; sends /start so bots resume operation.
     */
    public EmergencyStopResume() {
        super("/start");
    }


}
