/*
 * Holds the signed-in user's session state: user id, login id, login and admin flags, station
 * flag, roles and an attached UserDetail. A single integer role number is decoded bit by bit into
 * entries of the shared SYSTEM_ROLES list, and bit 0 also marks the user as admin.
 * setUserDetailInfo keeps userId in step with the attached detail record, and resetUser puts every
 * field back to a logged-out state.
 */
package com.evdera.controller;

import com.evdera.data.DataHolder;
import com.evdera.entity.UserDetail;

import java.util.ArrayList;
import java.util.List;

public class UserStatus implements DataHolder {

    /**
     * List position equals the bit index decoded in setAccumulativeRoleNumber: entry k answers bit
     * k and has id k+1, so the add order below must not change.
     */
    public static List<UserRole> SYSTEM_ROLES = new ArrayList<>();

    static {
        SYSTEM_ROLES.add(new UserRole(1, "管理员"));
        SYSTEM_ROLES.add(new UserRole(2, "采购入库"));
        SYSTEM_ROLES.add(new UserRole(3, "退货入库"));
        SYSTEM_ROLES.add(new UserRole(4, "临时入库"));
        SYSTEM_ROLES.add(new UserRole(5, "损益出库"));
        SYSTEM_ROLES.add(new UserRole(6, "特殊出库"));
        SYSTEM_ROLES.add(new UserRole(7, "临时出库"));
    }

    private int userId;

    private String loginId;

    private boolean isLoggedIn;

    private boolean isAdmin;

    private boolean ableToActivateStation;

    private List<UserRole> roleList = new ArrayList<>();

    private int accumulativeRoleNumber;

    private UserDetail userDetailInfo;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 将UserStatus中的用户信息全部清空
     */
    public void resetUser(){
        setUserId(-1);
        setLoginId(null);
        setLoggedIn(false);
        setAdmin(false);
        setAbleToActivateStation(false);
        setAccumulativeRoleNumber(0);
        // A new list replaces the old one after setAccumulativeRoleNumber(0), which decodes no
        // bits and adds nothing.
        roleList = new ArrayList<>();
        // Runs after setUserId(-1), so userId ends at 0, because a null detail writes 0.
        setUserDetailInfo(null);
    }
    

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isAbleToActivateStation() {
        return ableToActivateStation;
    }

    public void setAbleToActivateStation(boolean ableToActivateStation) {
        this.ableToActivateStation = ableToActivateStation;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this status.
     */
    public List<UserRole> getUserRoles() {
        return roleList;
    }

    public void addRole(UserRole userRole) {
        this.roleList.add(userRole);
    }

    public int getAccumulativeRoleNumber() {
        return accumulativeRoleNumber;
    }

    /**
     * Each set bit adds SYSTEM_ROLES entry k, appended to the existing list, and bit 0 also sets
     * admin, which is never set false here. Example: 5 splits to [1,0,1], adding entries 0 and 2
     * and making the user admin. Set bits must lie within the seven entries (value below 128),
     * because a higher bit indexes past the list.
     */
    public void setAccumulativeRoleNumber(int accumulativeRoleNumber) {
        this.accumulativeRoleNumber = accumulativeRoleNumber;
        Integer[] splittedRoles = splitRole(this.accumulativeRoleNumber);
        for (int i = splittedRoles.length; i > 0; i--) {
            int roleIndex = splittedRoles.length - i;
            int role = splittedRoles[roleIndex];
            if (role == 1) {
                // convert to role
                UserRole userRole = SYSTEM_ROLES.get(roleIndex);
                addRole(userRole);
            }
            // are you an admin?
            if (roleIndex == 0 && role == 1) {
                // you are an admin
                setAdmin(true);
            }
        }
    }

    public UserDetail getUserDetailInfo() {
        return userDetailInfo;
    }

    /**
     * userId always follows the detail record, taking its id, or 0 when the record is null.
     */
    public void setUserDetailInfo(UserDetail userDetailInfo) {
        if(userDetailInfo != null) {
            this.userId = userDetailInfo.getUserId();
        } else {
            this.userId = 0;
        }
        this.userDetailInfo = userDetailInfo;
    }

    // splits roleNum into its binary digits, lowest bit first
    private Integer[] splitRole(int roleNum) {
        ArrayList<Integer> integerList = new ArrayList<>();
        int rest = 0;
        int n = roleNum;
        // Zero or a negative number skips the loop and yields an empty array, so no roles are
        // added.
        while (n >= 1) {
            rest = n % 2;
            n /= 2;
            System.out.println(n + " | " + rest);
            integerList.add(rest);
        }
        return integerList.toArray(new Integer[0]);
    }
}
