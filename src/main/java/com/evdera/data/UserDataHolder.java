package com.evdera.data;

public class UserDataHolder implements DataHolder {

}
