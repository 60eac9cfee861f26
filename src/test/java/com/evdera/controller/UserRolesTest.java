/*
 * Checks how UserStatus turns an accumulated role number into roles, and how UserRoleChecker reads
 * them. withRoles builds a status from a bitmask and roleIds lists its role ids in order, so bit
 * n, counting from 0, gives role id n + 1.
 */
package com.evdera.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.util.UserRoleChecker;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** A role bitmask decoded, and what the roles allow. */
class UserRolesTest {

    private static UserStatus withRoles(int roleNumber) {
        UserStatus status = new UserStatus();
        status.setAccumulativeRoleNumber(roleNumber);
        return status;
    }

    private static List<Integer> roleIds(UserStatus status) {
        return status.getUserRoles().stream().map(UserRole::getRoleId).collect(Collectors.toList());
    }

    @Test
    void eachBitOfTheRoleNumberGrantsItsRole() {
        // 0b101 sets bits 0 and 2, giving roles 1 and 3.
        UserStatus admin = withRoles(0b101);
        assertEquals(List.of(1, 3), roleIds(admin));
        assertTrue(admin.isAdmin());
        assertTrue(UserRoleChecker.isAdmin(admin));
        // an admin also counts as replenisher and picker
        assertTrue(UserRoleChecker.isReplenisher(admin));
        assertTrue(UserRoleChecker.isPicker(admin));

        // 0b1010 sets bits 1 and 3, giving roles 2 and 4; unlike an admin, a replenisher does not
        // also count as a picker.
        UserStatus replenisher = withRoles(0b1010);
        assertEquals(List.of(2, 4), roleIds(replenisher));
        assertFalse(replenisher.isAdmin());
        assertFalse(UserRoleChecker.isAdmin(replenisher));
        assertTrue(UserRoleChecker.isReplenisher(replenisher));
        assertFalse(UserRoleChecker.isPicker(replenisher));

        // Bit 6 alone gives role 7.
        UserStatus picker = withRoles(0b1000000);
        assertEquals(List.of(7), roleIds(picker));
        assertTrue(UserRoleChecker.isPicker(picker));
        assertFalse(UserRoleChecker.isReplenisher(picker));

        UserStatus none = withRoles(0);
        assertTrue(none.getUserRoles().isEmpty());
        assertFalse(UserRoleChecker.isAdmin(none));
        // A null status gives false rather than throwing.
        assertFalse(UserRoleChecker.isPicker((UserStatus) null));
    }

    @Test
    void aResetUserKeepsNoRightsOfTheUserBefore() {
        // resetUser must drop both the earlier role and the station right; after it, 0b10 yields
        // only role 2, so the new bits are not merged with the old bit 0.
        UserStatus status = withRoles(0b1);
        status.setAbleToActivateStation(true);
        status.resetUser();
        status.setAccumulativeRoleNumber(0b10);
        assertFalse(status.isAdmin());
        assertFalse(status.isAbleToActivateStation());
        assertEquals(List.of(2), roleIds(status));
    }
}
