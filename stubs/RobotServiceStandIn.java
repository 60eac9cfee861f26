/*
 * STAND-IN, not the real servers: a plain replacement for the robot control service (HTTP) and the
 * agent service (WebSocket, path /pub) that the map monitor talks to. Both real servers command
 * robots; this one commands nothing. It serves the small warehouse in stubs/warehouse.json,
 * prints every command it receives with its query, and moves a bot to the destination of a
 * Manual or Deliver task. Start it from the project root (README); it listens on this machine
 * only, on service.port and the port of agentService.url in conf/monitor.properties.
 */

import com.alibaba.fastjson.JSONObject;
import com.evdera.center.entity.MessageData;
import com.evdera.center.entity.MessageType;
import com.evdera.center.entity.bot.BotStatusList;
import com.evdera.center.entity.bot.MapItem;
import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.entity.BotErrorMsg;
import com.evdera.entity.BotMoveInfo;
import com.evdera.entity.StationStatus;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Loads the warehouse file and the two ports from conf/monitor.properties, then serves the HTTP
 * paths and the WebSocket agent from one in-memory Warehouse that the HTTP handler, the map
 * sending and the status timer all lock. A Manual or Deliver command rewrites the matching bot's
 * position, destination and task id in place, so the next botfeedback answer and the next
 * BOT_STATUS push already show it there. An HTTP login adds a session id that botfeedback checks.
 * A WebSocket LOGIN gets a reply at once, then after MAP_DELAY_SECONDS the map, stations and error
 * codes, and only from then on does that connection receive the one-second BOT_STATUS pushes.
 */
public class RobotServiceStandIn {

    static final Gson GSON = new Gson();
    static final List<String> COMMANDS = List.of("/command", "/stop", "/start", "/admin", "/save", "/simulation",
            "/bot/speed", "/robot_test/up", "/robot_test/down", "/restoreStorageArea", "/ClearPodForFolkLift");
    /** Seconds between the monitor's LOGIN and the map: the monitor connects before its canvas exists. */
    static final int MAP_DELAY_SECONDS = 3;

    /** The data file; cells use the field names of the monitor's API Coordinate (grid units). */
    static class Warehouse {
        List<Cell> cells;
        List<StationStatus> stations;
        List<RobotStatus> bots;
        List<BotErrorMsg> errorCodes;
        Map<String, String> users;
    }

    static class Cell {
        int xcoord, ycoord, type, gridPathRotation, rotation, botId, chargeID, podId;
    }

    static Warehouse data;
    /** session id to user; the guest session 9999 is always known. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>(Map.of("9999", "Guest"));
    static int nextTaskId = 1;

    public static void main(String[] args) throws Exception {
        try (FileReader reader = new FileReader("stubs/warehouse.json", StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Warehouse.class);
        }
        // The largest cell first, then column and row descending, as the monitor expects.
        data.cells.sort(Comparator.comparingInt((Cell c) -> c.xcoord).thenComparingInt(c -> c.ycoord).reversed());
        Properties conf = new Properties();
        try (FileInputStream in = new FileInputStream("conf/monitor.properties")) {
            conf.load(in);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int httpPort = Integer.parseInt(conf.getProperty("service.port"));
        String agentUrl = conf.getProperty("agentService.url");
        int agentPort = Integer.parseInt(agentUrl.substring(agentUrl.lastIndexOf(':') + 1));

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", RobotServiceStandIn::handle);
        http.start();
        AgentService agent = new AgentService(new InetSocketAddress(loopback, agentPort));
        agent.start();
        System.out.println("STAND-IN robot control service on http://localhost:" + httpPort
                + ", agent service on ws://localhost:" + agentPort + "/pub");
    }

    // ---- robot control service (HTTP) ----

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parseQuery(rawQuery);
        String body;
        int status = 200;
        synchronized (data) {
            switch (path) {
                case "/mapdata": body = GSON.toJson(data.cells); break;
                case "/stationstatus": body = GSON.toJson(data.stations); break;
                case "/MapMonitor/errorCode": body = GSON.toJson(data.errorCodes); break;
                case "/MapMonitor/botfeedback": body = botFeedback(query.get("session")); break;
                case "/MapMonitor/login": body = login(query); break;
                case "/MapMonitor/loginOut": body = loginOut(query); break;
                default:
                    if (COMMANDS.contains(path)) {
                        System.out.println("RECEIVED " + path + (rawQuery == null ? "" : "?" + rawQuery));
                        body = command(path, query);
                    } else {
                        status = 404;
                        body = "unknown path " + path;
                    }
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static String botFeedback(String session) {
        if (session == null || !sessions.containsKey(session)) {
            return "-1";
        }
        BotMoveInfo info = new BotMoveInfo();
        info.setTotalActiveBots(data.bots.size());
        info.setTotalMovingPods((int) data.bots.stream().filter(bot -> bot.getPodId() > 0).count());
        info.setMaintenance(false);
        info.setBotMoves(data.bots);
        return GSON.toJson(info);
    }

    static String login(Map<String, String> query) {
        String user = query.get("user");
        if (user == null || !data.users.containsKey(user) || !data.users.get(user).equals(query.get("password"))) {
            System.out.println("LOGIN refused for " + user);
            return result(3, "Wrong user or password");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        System.out.println("LOGIN " + user + " from device " + query.get("deviceId") + ", session " + session);
        return result(1, session);
    }

    static String loginOut(Map<String, String> query) {
        String user = query.get("user");
        sessions.values().removeIf(name -> name.equals(user));
        sessions.put("9999", "Guest");
        System.out.println("LOGOUT " + user);
        return result(1, "Logged out");
    }

    static String result(int code, String text) {
        return GSON.toJson(Map.of("code", code, "data", text));
    }

    static String command(String path, Map<String, String> query) {
        if (path.equals("/save")) {
            return "Path plan saved";
        }
        if (path.equals("/command")) {
            String orderType = query.get("orderType");
            if ("Manual".equals(orderType)) {
                moveBot(query.get("BotID"), query.get("PodID"), query.get("DestX"), query.get("DestY"));
            } else if ("Deliver".equals(orderType)) {
                moveBot(query.get("pBotID"), query.get("pPodID"), query.get("pX_Cord"), query.get("pY_Cord"));
            }
        }
        return "OK";
    }

    /** Destinations are in grid units x 1000; -1 (a return task) moves nothing. */
    static void moveBot(String botId, String podId, String destX, String destY) {
        if (botId == null || destX == null || destY == null || destX.equals("-1")) {
            return;
        }
        for (RobotStatus bot : data.bots) {
            if (String.valueOf(bot.getRobotId()).equals(botId)) {
                bot.setRobotTransxPos(Integer.parseInt(destX));
                bot.setRobotTransyPos(Integer.parseInt(destY));
                bot.setDesX(Integer.parseInt(destX) / 1000);
                bot.setDesY(Integer.parseInt(destY) / 1000);
                bot.setTaskId(nextTaskId++);
                if (podId != null && Integer.parseInt(podId) > 0) {
                    bot.setPodId(Integer.parseInt(podId));
                    bot.setIsPlate(1);
                }
                bot.setCharging(false);
                System.out.println("MOVED bot " + botId + " to (" + destX + "," + destY + ")");
            }
        }
    }

    // ---- agent service (WebSocket) ----

    static class AgentService extends WebSocketServer {
        final Set<WebSocket> loggedIn = ConcurrentHashMap.newKeySet();
        final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

        AgentService(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            timer.scheduleAtFixedRate(this::sendBotStatus, 1, 1, TimeUnit.SECONDS);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            if (!handshake.getResourceDescriptor().startsWith("/pub")) {
                conn.close(1008, "only /pub is served");
                return;
            }
            System.out.println("AGENT connected " + handshake.getResourceDescriptor());
            conn.send(message(MessageType.AGENT_SERVER_TYPE, "RobotService"));
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            MessageData received = JSONObject.parseObject(text, MessageData.class);
            System.out.println("AGENT RECEIVED " + received.getMessageType() + " " + JSONObject.toJSONString(received.getData()));
            if (MessageType.LOGIN.toString().equals(received.getMessageType())) {
                conn.send(JSONObject.toJSONString(new MessageData().setMsgId(received.getMsgId())
                        .setMessageType(MessageType.LOGIN.toString()).setResult("1").setData("Success")));
                timer.schedule(() -> sendMap(conn), MAP_DELAY_SECONDS, TimeUnit.SECONDS);
            }
        }

        void sendMap(WebSocket conn) {
            synchronized (data) {
                List<MapItem> items = data.cells.stream().map(cell -> new MapItem().setPointX(cell.xcoord)
                        .setPointY(cell.ycoord).setType(cell.type).setGridPathRotation(cell.gridPathRotation)
                        .setRotation(cell.rotation).setPodId(cell.podId).setBotId(cell.botId)
                        .setChargeId(cell.chargeID)).collect(Collectors.toList());
                conn.send(message(MessageType.MAP_DATA, items));
                conn.send(message(MessageType.MAP_STATION, data.stations));
                // The monitor draws the map when the error codes arrive.
                conn.send(message(MessageType.BOT_SERVICE_ERROR_CODE, data.errorCodes));
            }
            loggedIn.add(conn);
            System.out.println("AGENT sent map, stations and error codes");
        }

        void sendBotStatus() {
            BotStatusList bots = new BotStatusList();
            synchronized (data) {
                bots.setBotList(new ArrayList<>(data.bots));
                String text = message(MessageType.BOT_STATUS, bots);
                for (WebSocket conn : loggedIn) {
                    if (conn.isOpen()) {
                        conn.send(text);
                    }
                }
            }
        }

        static String message(MessageType type, Object payload) {
            return JSONObject.toJSONString(MessageData.Success(type, payload));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            loggedIn.remove(conn);
            System.out.println("AGENT disconnected");
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.out.println("AGENT error " + ex);
        }
    }
}
