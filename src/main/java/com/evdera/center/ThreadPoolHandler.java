package com.evdera.center;

import java.util.concurrent.ExecutorService;

public class ThreadPoolHandler {

    private static ExecutorService newFixedThreadPool;

    public static void setNewFixedThreadPool(ExecutorService executorService) {
        newFixedThreadPool=executorService;
    }

    /**
     * Null until setNewFixedThreadPool is called.
     */
    public static ExecutorService getNewThread() {
        return newFixedThreadPool;
    }
}
