/*
 * Marker interface: any data accessor is a Runnable and adds no members.
 */
package com.evdera.data;

public interface DataAccessor extends Runnable {
}
