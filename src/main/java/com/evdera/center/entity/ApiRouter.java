package com.evdera.center.entity;

/**
 * Single routing entry point: each call yields one MessageData for the given uuid and protocol.
 */
public interface ApiRouter {
     MessageData router(String uuid, Object protocol);
}
