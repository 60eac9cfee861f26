package com.evdera;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A robot control service on a free loopback port: it answers each path with the body set for
 * it ("OK" otherwise) and records every request it receives.
 */
public class TestService {

    /** A 4 x 2 grid, largest cell first: picking (3,1) with station 1, storage (3,0) with pod 7,
     * road (2,1), turning (2,0), blocked and held (1,1), road (1,0), charging (0,1), road (0,0). */
    public static final String MAP = "["
            + "{\"xcoord\":3,\"ycoord\":1,\"type\":1,\"gridPathRotation\":5},"
            + "{\"xcoord\":3,\"ycoord\":0,\"type\":0,\"gridPathRotation\":15,\"podId\":7,\"rotation\":1},"
            + "{\"xcoord\":2,\"ycoord\":1,\"type\":4,\"gridPathRotation\":15},"
            + "{\"xcoord\":2,\"ycoord\":0,\"type\":2,\"gridPathRotation\":12},"
            + "{\"xcoord\":1,\"ycoord\":1,\"type\":-3,\"gridPathRotation\":15,\"holded\":true},"
            + "{\"xcoord\":1,\"ycoord\":0,\"type\":4,\"gridPathRotation\":15},"
            + "{\"xcoord\":0,\"ycoord\":1,\"type\":5,\"gridPathRotation\":15,\"chargeID\":1},"
            + "{\"xcoord\":0,\"ycoord\":0,\"type\":4,\"gridPathRotation\":15}]";
    public static final String STATIONS = "[{\"stationID\":1,\"stationType\":\"Picking\",\"X_Cord\":3000,\"Y_Cord\":1000,\"sequence\":4}]";
    public static final String ERROR_CODES = "[{\"ErrMsgID\":0,\"ErrorMsg\":\"No Error\"},{\"ErrMsgID\":2,\"ErrorMsg\":\"Low Voltage\"}]";
    /** Robot 1 on the road (2,1), charging, on a task to (0,0); robot 2 on (1,0), carrying pod 8. */
    public static final String BOTS = "{\"totalActiveBots\":2,\"maintenance\":false,\"botMoves\":["
            + "{\"robotId\":1,\"robotTransxPos\":2000,\"robotTransyPos\":1000,\"reBattery\":90,\"errorCode\":2,\"isCharging\":true,"
            + "\"taskId\":3,\"desX\":0,\"desY\":0},"
            + "{\"robotId\":2,\"robotTransxPos\":1000,\"robotTransyPos\":0,\"reBattery\":52300,\"podId\":8,\"isPlate\":1}]}";

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();

    public TestService() throws IOException {
        answers.put("/mapdata", MAP);
        answers.put("/stationstatus", STATIONS);
        answers.put("/MapMonitor/errorCode", ERROR_CODES);
        answers.put("/MapMonitor/botfeedback", BOTS);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            synchronized (requests) {
                requests.add(uri);
            }
            byte[] body = answers.getOrDefault(exchange.getRequestURI().getPath(), "OK").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void answer(String path, String body) {
        answers.put(path, body);
    }

    /** Forgets the requests received so far. */
    public void clear() {
        synchronized (requests) {
            requests.clear();
        }
    }

    /** The requests received since the last clear whose path and query start with prefix. */
    public List<String> received(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(prefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Waits up to five seconds for a request starting with prefix; null if none came. */
    public String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<String> found = received(prefix);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(50);
        }
        return null;
    }
}
