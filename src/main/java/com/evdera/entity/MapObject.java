/*
 * Marks map items that sort by the integer from getValue, through raw Comparable.
 */
package com.evdera.entity;

public interface MapObject extends Comparable {

    int getValue();
}
