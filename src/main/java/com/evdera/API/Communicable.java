/*
 * Single-method contract for objects that issue one command through send.
 */
package com.evdera.API;

/**
 * 命令接口
 */
public interface Communicable {

    void send();

}
