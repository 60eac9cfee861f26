/*
 * Parameterless command aimed at the service's restoreStorageArea endpoint.
 */
package com.evdera.API;

/**
 * 停车区初始化接口
 */
public class RestoreStorageArea extends HttpCommunication {

    public RestoreStorageArea() {
        super("/restoreStorageArea");
    }

}
