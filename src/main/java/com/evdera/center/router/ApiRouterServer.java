/*
 * Parses raw JSON text into a MessageData and rejects it if it is too short or if the shared
 * server session is closed and the message is not a login. It then dispatches the message by type
 * to a handler method of an ApiCenterRouter. The constructor must create centerRouter before
 * putRouter runs, because the bound method references capture the router object at that moment.
 * Types without a mapping fall to defConsume. Parse and handler failures come back as error
 * replies rather than thrown exceptions.
 */
package com.evdera.center.router;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evdera.center.ApiCenterRouter;
import com.evdera.center.CenterDataHandler;
import com.evdera.center.context.SubscribeContext;
import com.evdera.center.entity.ApiRouter;
import com.evdera.center.entity.MessageData;
import com.evdera.center.entity.MessageError;
import com.evdera.center.entity.MessageType;
import com.evdera.center.entity.ServerSession;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiRouterServer implements ApiRouter {
    public ApiRouterServer(CenterDataHandler centerDataHandler) {
        this.centerRouter = new ApiCenterRouter(centerDataHandler);
        putRouter();
    }

    final static Logger logger = LoggerFactory.getLogger(ApiRouterServer.class);
    Map<MessageType, ApiConsume> messageTypeConsumeMap;
    ApiCenterRouter centerRouter = null;

    /**
     * Each entry binds the current centerRouter object; a null router at this point would throw
     * while the map is being filled.
     */
    public void putRouter() {
        messageTypeConsumeMap = new HashMap<MessageType, ApiConsume>() {
            {
                put(MessageType.LOGIN, centerRouter::loginSuccessAgentZoneDataHandler);
                put(MessageType.AGENT_SERVER_TYPE, centerRouter::agentTypeCenterServiceHandler);
                put(MessageType.BOT_STATUS, centerRouter::agentBotStatusHandler);
                put(MessageType.MAP_DATA, centerRouter::agentMapDataHandler);
                put(MessageType.MAP_DATA_UPDATE, centerRouter::agentMapDataUpdateHandler);
                put(MessageType.MAP_STATION, centerRouter::agentMapStationUpdateHandler);
                put(MessageType.BOT_SERVICE_ERROR_CODE,centerRouter::agentBotErrorMsgUpdateHandler);
            }
        };
    }

    @Override
    public MessageData router (String content, Object session) {
        // Text under 20 characters is rejected before parsing, so this reply carries neither an id
        // nor a type.
        if (content.length() < 20) {
            logger.warn("TOO_SHORT_TXT {},{}", content.length(), content);
            return MessageData.Error(MessageError.MESSAGE_SHORT);
        }
        // Set before parsing so the catch blocks can still report them; if parsing fails they stay
        // null and BASE.
        String messageId = null;
        MessageType messageType = MessageType.BASE;
        try {
            MessageData message = JSONObject.parseObject(content, MessageData.class);
            messageId = message.getMsgId();
            messageType = message.geteNumMessageType();
            ServerSession serverSession = SubscribeContext.getInstance().getServerSession();
            // A closed session admits only LOGIN, which is what opens it.
            if (serverSession.isClose() && messageType != MessageType.LOGIN) {
                logger.warn("API_NEED_TO_LOGIN ID:{},TYPE {}", message.getMsgId(), message.getMessageType());
                return MessageData.Error(MessageError.NOT_LOGIN).setMsgId(message.getMsgId());
            }
            // computeIfAbsent stores defConsume under an unmapped type, so later lookups reuse it.
            // A handler that returns null makes the chained setters throw, and that ends up as
            // HANDLE_MESSAGE.
            return messageTypeConsumeMap.computeIfAbsent(message.geteNumMessageType(), (key) -> defConsume).handle(message, serverSession)
                    .setMsgId(message.getMsgId()).setMessageType(message.getMessageType());
        } catch (JSONException e) {
            // JSONException is caught ahead of the general Exception, so malformed JSON gets
            // PARSE_MESSAGE instead of HANDLE_MESSAGE.
            logger.error("FAIL_PARSE_MESSAGE {}", ExceptionUtils.getStackTrace(e));
            return MessageData.Error(MessageError.PARSE_MESSAGE).setMsgId(messageId).setMessageType(messageType.toString());
        }catch (Exception e) {
            logger.warn("FAIL_HANDLE_MESSAGE {}", ExceptionUtils.getStackTrace(e));
            return MessageData.Error(MessageError.HANDLE_MESSAGE).setMsgId(messageId).setMessageType(messageType.toString());
        }
    }

    /**
     * Field initializers run before the constructor body, so this is ready before any routing.
     */
    final ApiConsume defConsume = (message, userSession) -> {
        logger.warn("FAIL_DEFAULT_HANDLER {},{}", message.getMsgId(), message.getData());
        return MessageData.Error(MessageError.NO_MAPPING);
    };
}
