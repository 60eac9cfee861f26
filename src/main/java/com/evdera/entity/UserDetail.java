package com.evdera.entity;

/**
 * Details of a logged-in user; UserStatus takes its userId from here.
 */
public class UserDetail {

    private int userId;

    public int getUserId() {
        return userId;
    }
}
