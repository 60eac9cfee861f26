/*
 * Feeds agent-service JSON messages through ConnectHandlerImpl and ApiRouterServer. It checks the
 * shared state they leave in SubscribeContext and SubscribeDataContext. It also checks the result
 * codes the router returns for malformed, unmapped, refused and unsuccessful messages, and the
 * errors logged when the agent connection cannot start. The contexts are static and shared by all
 * tests, so each assertion reads values its own test has just set.
 */
package com.evdera.center;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdera.center.context.SubscribeContext;
import com.evdera.center.entity.MessageData;
import com.evdera.center.entity.MessageType;
import com.evdera.center.entity.ServerSession;
import com.evdera.center.impl.CenterDataHandlerImpl;
import com.evdera.center.router.ApiRouterServer;
import com.evdera.config.PropertyManager;
import com.evdera.context.SubscribeDataContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/** What the agent service sends, as ConnectHandlerImpl hands it to the router. */
class AgentMessagesTest {

    private static String message(String type, String result, String data) {
        // Builds the router's envelope of msgId, messageType, result and data. data is inserted as
        // raw JSON, so callers pass an object, an array, a quoted string or null.
        return "{\"msgId\":\"m-1\",\"messageType\":\"" + type + "\",\"result\":\"" + result + "\",\"data\":" + data + "}";
    }

    private static String botStatus(String bots) {
        // Bot status data is an object that holds the maintenance flag next to the bot list.
        return message("BOT_STATUS", "1", "{\"maintenance\":false,\"botList\":" + bots + "}");
    }

    @Test
    void agentMessagesFillTheContextAndALoginPutsTheSessionOnline() {
        ConnectHandlerImpl handler = new ConnectHandlerImpl();
        // After connected the session is logged out. The LOGIN reply with result 1 below turns it
        // on.
        handler.connected();
        assertFalse(SubscribeContext.getInstance().getServerSession().isLogin());

        handler.onMessage(message("LOGIN", "1", "\"Success\""));
        assertTrue(SubscribeContext.getInstance().getServerSession().isLogin());

        // Three points are sent. The cell at pointX 2 is the one reported as the largest, and the
        // charging cell keeps its chargeId.
        handler.onMessage(message("MAP_DATA", "1", "[{\"pointX\":2,\"pointY\":1,\"type\":4},"
                + "{\"pointX\":0,\"pointY\":0,\"type\":5,\"chargeId\":3},{\"pointX\":1,\"pointY\":0,\"type\":0,\"podId\":7}]"));
        assertEquals(2, SubscribeDataContext.getMaxMapItem().getPointX());
        assertEquals(3, SubscribeDataContext.getMapItems().size());
        assertEquals(3, SubscribeDataContext.getPoint(0, 0).getChargeId());

        // The update replaces the point at (1,0) in place and clears its pod, so the map still
        // holds three points.
        handler.onMessage(message("MAP_DATA_UPDATE", "1", "{\"pointX\":1,\"pointY\":0,\"type\":0,\"podId\":0}"));
        assertEquals(0, SubscribeDataContext.getPoint(1, 0).getPodId());
        assertEquals(3, SubscribeDataContext.getMapItems().size());

        // Station coordinates are kept as sent: 2000 is read back as 2000.
        handler.onMessage(message("MAP_STATION", "1", "[{\"stationID\":4,\"x_Cord\":2000,\"y_Cord\":1000}]"));
        assertEquals(4, SubscribeDataContext.getStationStatuses().get(0).getStationID());
        assertEquals(2000, SubscribeDataContext.getStationStatuses().get(0).getX_Cord());

        // the error codes are kept even though no canvas exists here to draw the map
        handler.onMessage(message("BOT_SERVICE_ERROR_CODE", "1", "[{\"errMsgID\":2,\"errorMsg\":\"Low Voltage\"}]"));
        assertEquals("Low Voltage", SubscribeDataContext.getBotErrorMsg().get(2).getErrorMsg());

        // Statuses are looked up by robotId: get(1) returns robot 1, whose x position is 2000.
        handler.onMessage(botStatus("[{\"robotId\":1,\"robotTransxPos\":2000,\"maintenanceMode\":1},{\"robotId\":2}]"));
        assertEquals(2, SubscribeDataContext.getBotStatus().size());
        assertEquals(2000, SubscribeDataContext.getBotStatus().get(1).getRobotTransxPos());
        // an empty list keeps the last statuses, a new list replaces them
        handler.onMessage(botStatus("[]"));
        assertEquals(2, SubscribeDataContext.getBotStatus().size());
        // A list holding only robot 3 replaces robots 1 and 2, which leaves one status.
        handler.onMessage(botStatus("[{\"robotId\":3}]"));
        assertEquals(1, SubscribeDataContext.getBotStatus().size());
    }

    @Test
    void theRouterAnswersBrokenMessagesWithTheirErrors() {
        // A fresh session is installed in the shared context and also passed to every router call
        // below.
        ApiRouterServer router = new ApiRouterServer(new CenterDataHandlerImpl());
        ServerSession session = new ServerSession();
        SubscribeContext.getInstance().setServerSession(session);

        // An object with none of the envelope fields is answered with 401. Text that does not
        // parse is answered with 402 and the type BASE.
        assertEquals("401", router.router("{\"a\":1}", session).getResult());
        MessageData broken = router.router("{\"msgId\":\"m-2\",\"messageType\":", session);
        assertEquals("402", broken.getResult());
        assertEquals("BASE", broken.getMessageType());
        // a type with no handler gets the default handler's no-mapping reply
        MessageData unmapped = router.router(message("PING", "1", "null"), session);
        assertEquals("400", unmapped.getResult());
        assertEquals("m-1", unmapped.getMsgId());
        // MAP_STATION with result 1 and an empty list is answered with -10.
        assertEquals("-10", router.router(message("MAP_STATION", "1", "[]"), session).getResult());

        // After the session closes, MAP_STATION is refused with 901 and still echoes its msgId.
        // LOGIN is still routed, and its result of 0 leaves the session logged out.
        session.Closed();
        MessageData refused = router.router(message("MAP_STATION", "1", "[]"), session);
        assertEquals("901", refused.getResult());
        assertEquals("m-1", refused.getMsgId());
        assertEquals("-10", router.router(message("LOGIN", "0", "\"Refused\""), session).getResult());
        assertFalse(session.isLogin());

        // every routable type is found again by its own id
        for (MessageType type : MessageType.values()) {
            // Only types of level 2 or above are checked.
            if (type.getLevel() >= 2) {
                assertEquals(type, MessageType.fromId(type.getId()));
            }
        }
    }

    @Test
    void anAgentConnectionThatCannotStartIsLogged() {
        List<LoggingEvent> errors = new CopyOnWriteArrayList<>();
        // An appender on the root log4j logger collects ERROR events from every class that logs
        // through log4j.
        Logger.getRootLogger().addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                if (event.getLevel() == Level.ERROR) {
                    errors.add(event);
                }
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        PropertyManager.getInstance().getProperties().setProperty("agentService.active", "1");
        // A host name containing spaces cannot be reached, so creating the connection fails and is
        // logged.
        PropertyManager.getInstance().getProperties().setProperty("agentService.url", "no such host:1");

        CenterConnectHandler.ConnectToAgentService();
        // sendLogin runs after the failed connect, so the unsent login is logged rather than
        // thrown.
        CenterDataHandlerImpl.getInstance().sendLogin();

        List<String> messages = errors.stream().map(LoggingEvent::getRenderedMessage).collect(Collectors.toList());
        // The rendered messages are passed as the failure text, so a failing assertion lists what
        // was actually logged.
        assertTrue(messages.contains("Unable to create the agent service connection"), messages.toString());
        assertTrue(messages.contains("Unable to connect to the agent service"), messages.toString());
        assertTrue(messages.contains("Login to the agent service not sent"), messages.toString());
    }
}
