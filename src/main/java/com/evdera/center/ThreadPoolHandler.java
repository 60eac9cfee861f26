/*
 * Static holder for the executor shared by background work; ConnectToAgentService stores
 * TaskScheduled's pool here and reconnects run on it.
 */
package com.evdera.center;

import java.util.concurrent.ExecutorService;

public class ThreadPoolHandler {

    private static ExecutorService executorService;

    public static void setExecutorService(ExecutorService executorService) {
        ThreadPoolHandler.executorService=executorService;
    }

    /**
     * Null until setExecutorService is called.
     */
    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
