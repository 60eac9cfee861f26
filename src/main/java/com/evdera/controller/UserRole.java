package com.evdera.controller;

/**
 * One system role; UserStatus.SYSTEM_ROLES lists them in bit order.
 */
public class UserRole {

    private int roleId;

    private String roleName;

    public UserRole(int roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public int getRoleId() {
        return roleId;
    }
}
