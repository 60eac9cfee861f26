/*
 * Pairs a UserStatus with an integer verify status code; they start as null and 0 and change only
 * through the setters, with no checks.
 */
package com.evdera.entity;

import com.evdera.controller.UserStatus;

public class PasswordVerifyStatus {

    private UserStatus userStatus;

    private int verifyStatusCode;

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public int getVerifyStatusCode() {
        return verifyStatusCode;
    }

    public void setVerifyStatusCode(int verifyStatusCode) {
        this.verifyStatusCode = verifyStatusCode;
    }
}
