/*
 * Enum singleton holding a serial number that starts at one.
 */
package com.evdera.DataAccessor;

public enum DBDataHolder {
    INSTANCE;

    int serialNumber=1;

    public int getSerialNumber() {
        return serialNumber;
    }


}
