/*
 * Gives out one shared set of three executors: disk work goes to DbExecutor.INSTANCE, network work
 * to a fixed pool of threads, and main-thread work is posted to a Handler on the main Looper.
 */
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import db.main.DbExecutor;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final Executor diskIO = DbExecutor.INSTANCE::execute;
    /**
     * At most three requests run at once; later ones wait in the pool's unbounded queue.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3);
    private final Executor mainThread = new Handler(Looper.getMainLooper())::post;

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
