/*
 * Callback contract for sending the login message to the agent service.
 */
package com.evdera.center;

public interface CenterDataHandler {
    //发送登录
    void sendLogin();
}
