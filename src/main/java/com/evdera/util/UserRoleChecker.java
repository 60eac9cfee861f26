/*
 * Maps role ids to roles: 1 is admin, 2 to 4 are the three replenisher kinds and 5 to 7 the three
 * picker kinds. The UserStatus overloads scan the user's role list and return true on the first
 * matching role; a null status or a null or empty list gives false.
 */
package com.evdera.util;

import com.evdera.controller.UserRole;
import com.evdera.controller.UserStatus;

import java.util.List;

public class UserRoleChecker {

    public static boolean isAdmin(UserRole userRole) { return userRole.getRoleId() == 1;}
    public static boolean isRegularReplenisher(UserRole userRole) { return userRole.getRoleId() == 2;}
    public static boolean isReturnReplenisher(UserRole userRole) { return userRole.getRoleId() == 3;}
    public static boolean isExchangeReplenisher(UserRole userRole) { return userRole.getRoleId() == 4;}
    /**
     * Range check covering ids 2, 3 and 4, the three single-kind checks above.
     */
    public static boolean isReplenisher(UserRole userRole) {return userRole.getRoleId()>=2 && userRole.getRoleId() <=4;}
    public static boolean isRegularPicker(UserRole userRole) { return userRole.getRoleId() == 5;}
    public static boolean isSpecialPicker(UserRole userRole) { return userRole.getRoleId() == 6;}
    public static boolean isTempPicker(UserRole userRole) { return userRole.getRoleId() == 7;}
    public static boolean isPicker(UserRole userRole) {return userRole.getRoleId()>=5 && userRole.getRoleId() <=7;}


    public static boolean isAdmin(UserStatus userStatus){
        if(userStatus== null) return false;
        List<UserRole> userRoleList = userStatus.getUserRoles();
        if(userRoleList==null || userRoleList.size()==0) return false;
        for(UserRole userRole:userRoleList){
            if (UserRoleChecker.isAdmin(userRole)) return true;
        }
        return false;
    }


    /**
     * An admin role also counts as replenisher, so a user with roles [1] passes here as well as in
     * isAdmin.
     */
    public static boolean isReplenisher(UserStatus userStatus){
        if(userStatus== null) return false;
        List<UserRole> userRoleList = userStatus.getUserRoles();
        if(userRoleList==null || userRoleList.size()==0) return false;
        for(UserRole userRole:userRoleList){
            if (UserRoleChecker.isAdmin(userRole) || UserRoleChecker.isReplenisher(userRole)) return true;
        }
        return false;
    }

    /**
     * As in isReplenisher, admin counts: roles [1] or [6] return true, roles [3] return false.
     */
    public static boolean isPicker(UserStatus userStatus){
        if(userStatus== null) return false;
        List<UserRole> userRoleList = userStatus.getUserRoles();
        if(userRoleList==null || userRoleList.size()==0) return false;
        for(UserRole userRole:userRoleList){
            if (UserRoleChecker.isAdmin(userRole) || UserRoleChecker.isPicker(userRole)) return true;
        }
        return false;
    }
}
