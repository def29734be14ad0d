/*
 * One shared cached thread pool for short background jobs; it creates threads on demand and reuses
 * idle ones.
 */
package com.lorlero.pm.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：耗时的小任务（如清除磁盘缓存）放到这里执行
 */
public final class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
