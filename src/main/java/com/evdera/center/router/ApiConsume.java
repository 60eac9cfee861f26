/*
 * Functional handler that turns an incoming message and session into a reply; then runs this
 * handler, discards its reply, and returns the other's.
 */
package com.evdera.center.router;

import com.evdera.center.entity.MessageData;
import com.evdera.center.entity.ServerSession;

@FunctionalInterface
public interface ApiConsume {
    MessageData handle(MessageData content, ServerSession session) throws Exception;

    default ApiConsume then(ApiConsume another) {
        return (data, session) -> {
            this.handle(data, session);
            return another.handle(data, session);
        };
    }
}
