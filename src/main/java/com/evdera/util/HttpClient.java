package com.evdera.util;

import com.evdera.config.PropertyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET against the robot control service. A request that fails, including a reply with
 * an error status, throws UncheckedIOException.
 */
public class HttpClient {

    public static String getHttpResponse(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("GET " + url + " failed", e);
        }
    }

    /**
     * path starts with a slash and goes after http://service.url:service.port.
     */
    public static String getHttpResponsePath(String path) {
        String webServiceRoot;
        try {
            PropertyManager propMgr = PropertyManager.getInstance();
            webServiceRoot = "http://" + propMgr.getProperty("service.url") + ":" + propMgr.getProperty("service.port");
        } catch (Exception e) {
            throw new IllegalStateException("No service address in the properties", e);
        }
        return getHttpResponse(webServiceRoot + path);
    }
}
