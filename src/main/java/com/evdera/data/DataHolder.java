/*
 * Empty marker interface implemented by UserStatus and UserDataHolder.
 */
package com.evdera.data;

public interface DataHolder {

}
