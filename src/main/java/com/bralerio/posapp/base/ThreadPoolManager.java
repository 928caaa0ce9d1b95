/*
 * Holds one process-wide fixed thread pool, created when the class is loaded, and runs each
 * submitted Runnable on it; callers reach the pool through getInstance.
 */
package com.bralerio.posapp.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager MANAGER = new ThreadPoolManager();
    private ExecutorService service = null;

    public static ThreadPoolManager getInstance() {
        return MANAGER;
    }

    private ThreadPoolManager() {
        // The pool size is the processor count times 20, so 4 cores give 80 threads.
        service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 20);
    }

    /**
     * 执行任务
     *
     * @param task 待运行的任务
     */
    public void executeTask(Runnable task) {
        service.execute(task);
    }

}
