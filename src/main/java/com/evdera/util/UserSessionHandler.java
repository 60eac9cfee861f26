/*
 * Holds login and session state in static fields and logs the user out. MonitorApp calls
 * setAlive(true) on any mouse event. LoginOut queues work on the JavaFX thread that calls the
 * loginOut endpoint with loginId and the device id and parses the reply as a ResultMessage. On
 * success it resets AppController and these fields to the guest state.
 */
package com.evdera.util;

import com.google.gson.Gson;
import com.evdera.controller.AppController;
import com.evdera.entity.ResultMessage;
import com.evdera.uiapp.MonitorApp;

import javafx.application.Platform;

import org.apache.commons.lang.StringUtils;

public class UserSessionHandler {
    public static boolean isLogin = false;
    private static boolean isAlive = false;
    public static String UserSession = "9999";
    public static String loginId ;

    public static boolean isAlive(){
        return isAlive;
    }

    public static void setAlive(boolean alive){
        isAlive = alive;
    }

    private static Gson gson = new Gson();
    /**
     * Set the first time a logout error code is shown and never cleared here, so later error
     * replies show no dialog.
     */
    private static boolean isShowMessageBox = false;

    public static void LoginOut(){
        Platform.runLater(new Runnable() {
            @Override
            public void run() {


                String deviceId = Env.getDeviceId();
                String url = String.format("/MapMonitor/loginOut?user=%s&deviceId=%s", UserSessionHandler.loginId,deviceId);
                String resultData =  HttpClient.getHttpResponsePath(url);

                if (StringUtils.isEmpty( resultData)) {
                    MessageBox.ShowErr("Login out error");
                    return;
                }

                ResultMessage resultMessage = gson.fromJson(resultData, ResultMessage.class);

                // Codes of 3 and above are failures; unlike this branch, an empty reply shows an
                // error every time.
                if (resultMessage.getCode()>=3){
                    if (!isShowMessageBox) {
                        isShowMessageBox = true;
                        MessageBox.ShowErr("Login out error "+ resultMessage.getData());
                    }
                }
                else {

                    // State is reset only while AppController still reports a login, so a second
                    // successful logout changes nothing.
                    if (AppController.getInstance(MonitorApp.class).isLogin()) {
                        AppController.getInstance(MonitorApp.class).setLogin(false);
                        UserSessionHandler.isLogin = false;
                        AppController.getInstance(MonitorApp.class).setUserStatus(0);
                        AppController.getInstance(MonitorApp.class).setLoginUser("Guest");
                        UserSessionHandler.UserSession = "9999";
                    }
                }
            }
        });

    }
}
