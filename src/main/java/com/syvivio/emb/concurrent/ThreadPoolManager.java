/*
 * Process-wide singleton created eagerly with one fixed pool of five threads; execute hands work
 * to that pool, so at most five tasks run at once and the rest wait in its queue.
 */
package com.syvivio.emb.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理：耗时任务在同一个线程池中执行
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance = new ThreadPoolManager();

	private ExecutorService longPool = Executors.newFixedThreadPool(5);

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	/** 执行耗时任务的线程池 */
	public ExecutorService getLongPool() {
		return longPool;
	}

	public static void execute(Runnable runnable) {
		instance.getLongPool().execute(runnable);
	}
}
