package com.quavivik.ralnotor.common;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HJExecutorManager {
	ExecutorService executorService = null;

	ExecutorService singleThreadExecutorService = null;

	private HJExecutorManager() {
		// 创建固定大小为8的线程池
		executorService = Executors.newFixedThreadPool(8);

		// 单一的线程池。创建线程池，线程池中只有一个线程
		singleThreadExecutorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * 使用一个单一的线程池
	 */
	public void singleThreadExecute(Runnable f) {
		// Tasks submitted here run one at a time, in submission order.
		singleThreadExecutorService.execute(f);
	}

	private static byte[] lock = new byte[0];
	private static volatile HJExecutorManager instance = null;

	public static HJExecutorManager getInstance() {
		// The lock is taken only while instance is still null, and the inner check stops a second
		// construction.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new HJExecutorManager();
				}
				return instance;
			}
		}
		return instance;
	}

	public void execute(Runnable f) {
		// At most 8 tasks run at once; further tasks wait in the pool's unbounded queue.
		executorService.execute(f);
	}

	private HandlerThread handlerThread = null;

	/**
	 * 使用HandlerThread类中得Handler。
	 */
	public synchronized void handlerThreadExecute(Runnable f) {
		// All calls share one thread, started on the first call and kept alive: a task's requests
		// deliver their callbacks on its looper after the task itself has returned.
		if (handlerThread == null) {
			handlerThread = new HandlerThread("HJExecutorManager:HandlerThread");
			handlerThread.start();
		}
		Handler handler = new Handler(handlerThread.getLooper());
		handler.post(f);
	}

}
