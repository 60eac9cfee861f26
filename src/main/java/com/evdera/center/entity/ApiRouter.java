package com.evdera.center.entity;

/**
 * Single routing entry point: each call yields one MessageData for the given message text and
 * session.
 */
public interface ApiRouter {
     MessageData router(String content, Object session);
}
