/*
 * Runs the background pool whose only startup task pings the agent service every three seconds
 * while started. The started flag guards start and stop, so repeated calls do nothing, and the
 * ping loop watches the same flag to end.
 */
package com.evdera.center;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskScheduled {
    static final Logger logger= LoggerFactory.getLogger(TaskScheduled.class);

    protected final AtomicBoolean started = new AtomicBoolean(false);

    ExecutorService executorService;

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void start() {
        // The compareAndSet ensures only the first start creates the pool and launches the ping
        // loop.
        if (started.compareAndSet(false, true)){
            // Threads are named "TASK_SCHEDULED 0", "TASK_SCHEDULED 1" and so on, run at priority
            // 3, and have uncaught exceptions logged instead of lost.
            executorService = Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("TASK_SCHEDULED %d").setPriority(3).setUncaughtExceptionHandler((t, ex) -> {
                logger.warn("FAIL-TASK_SCHEDULED {},{}",t.getName(), ExceptionUtils.getStackTrace(ex));
            }).build());
            // 开启后台任务
            startCenterServerPing();
            logger.info("START_TASK_SCHEDULED_STATUS");
        }
    }

    // 心跳
    private void startCenterServerPing(){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // This task occupies one pool thread until stop clears the flag; errors are logged
                // and the loop keeps going, so a failed ping is retried after the next cycle.
                while(started.get()){
                    try {
                        CenterConnectHandler.getInstance().sendPing();
                        Thread.sleep(3000);
                    }catch (Throwable t){
                        logger.error("BACK_GROUND_SEND_PING ERROR: {}", ExceptionUtils.getStackTrace(t));
                    }
                }
            }
        });
    }

    public void stop() {
        if (started.compareAndSet(true, false)) {
            // shutdown does not interrupt the ping task, which exits once it wakes and sees the
            // flag cleared.
            executorService.shutdown();
        }
    }

}
