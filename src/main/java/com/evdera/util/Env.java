package com.evdera.util;

import com.evdera.center.impl.CenterDataHandlerImpl;

/**
 * Run environment, chosen by the JVM property env: "dev" reads the configuration from the
 * classpath, anything else, the default, is a site run that reads ./conf under the working
 * directory.
 */
public class Env {

    private static String env = "site";

    public static void init() {
        env = System.getProperty("env", "site");
    }

    public static boolean isDev() {
        return "dev".equals(env);
    }

    public static String getDeviceId() {
        return CenterDataHandlerImpl.getDeviceId();
    }
}
