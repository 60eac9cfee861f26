/*
 * Base class for the service commands: the constructor turns a relative URI into a full URL from
 * the service.url and service.port properties, and send passes that URL to
 * HttpClient.getHttpResponse and logs the response.
 */
package com.evdera.API;

import com.evdera.config.PropertyManager;
import com.evdera.util.HttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一般地图接口
 */
public abstract class HttpCommunication implements Communicable {

    private static Logger LOG = LoggerFactory.getLogger(HttpCommunication.class);
    String command;

    public HttpCommunication(String uri) {
        try {
            PropertyManager propMgr = PropertyManager.getInstance();
            String webServiceRoot = "http://" + propMgr.getProperty("service.url") + ":" + propMgr.getProperty("service.port");
            webServiceRoot += uri;
            this.command = webServiceRoot;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send() {
        LOG.error("{}", HttpClient.getHttpResponse(command));
    }

}
