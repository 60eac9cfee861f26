/*
 * Sends the typed user, the password and this device's id to the monitor login service. If the
 * service accepts, it records the session in UserSessionHandler and AppController, then closes the
 * dialog. An empty reply or a failed request shows a login error and keeps the dialog open.
 */
package com.evdera.controller;

import com.google.gson.Gson;
import com.evdera.entity.ResultMessage;
import com.evdera.uiapp.MonitorApp;
import com.evdera.util.Env;
import com.evdera.util.HttpClient;
import com.evdera.util.MessageBox;
import com.evdera.util.UserSessionHandler;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Login dialog. The service answers a ResultMessage: a code of 3 or more is a refusal with its
 * reason in data, otherwise data is the new session id. ENTER confirms and ESCAPE cancels.
 */
public class LoginController implements Initializable {
    private final static Logger LOG = LoggerFactory.getLogger(LoginController.class);

    @FXML
    AnchorPane loginPane;
    @FXML
    TextField user;
    @FXML
    PasswordField password;

    private Gson gson = new Gson();

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Key presses bubble up from the text and password fields to the pane, so ENTER in either
        // field submits the form.
        loginPane.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                confirm();
            }

            if (event.getCode() == KeyCode.ESCAPE){
                cancel();
            }
        });
    }

    @FXML
    public void confirm() {
        String loginId = user.getText();
        // Each value is URL-encoded, so characters such as & or = cannot split the query. For
        // example, a password a&b is sent as a%26b.
        String url = String.format("/MapMonitor/login?user=%s&password=%s&deviceId=%s",
                URLEncoder.encode(loginId, StandardCharsets.UTF_8),
                URLEncoder.encode(password.getText(), StandardCharsets.UTF_8),
                URLEncoder.encode(Env.getDeviceId(), StandardCharsets.UTF_8));
        String resultData;
        try {
            // An unreachable service and a missing service address both arrive here as
            // RuntimeExceptions, and both are handled like an empty reply.
            resultData = HttpClient.getHttpResponsePath(url);
        } catch (RuntimeException e) {
            LOG.error("Login request failed", e);
            resultData = null;
        }
        if (StringUtils.isEmpty(resultData)) {
            MessageBox.ShowErr("Login error");
            return;
        }

        ResultMessage resultMessage = gson.fromJson(resultData, ResultMessage.class);
        // A refusal keeps the dialog open for another try.
        if (resultMessage.getCode() >= 3) {
            MessageBox.ShowErr(resultMessage.getData());
            return;
        }
        // The session is stored in UserSessionHandler before AppController is updated. setLogin
        // calls the menu bar, so one must already be registered with AppController.
        UserSessionHandler.isLogin = true;
        UserSessionHandler.UserSession = resultMessage.getData();
        UserSessionHandler.loginId = loginId;
        AppController appController = AppController.getInstance(MonitorApp.class);
        appController.setLogin(true);
        // A user status of 1 is the only value this dialog sets.
        appController.setUserStatus(1);
        appController.setLoginUser(loginId);
        // The dialog closes through cancel, which only closes the window.
        cancel();
    }

    @FXML
    public void cancel(){
        ((Stage) loginPane.getScene().getWindow()).close();
    }
}
