/*
 * Lazily builds one shared job manager backed by a thread manager limited to three threads. The
 * first getJobMgr call creates the instance and starts the thread manager on a separate thread;
 * stop shuts it down and clears the instance so the next call builds a fresh one.
 */
package com.veldalio.so.ui;

import com.jalnovik.utils.threadpool.JobManager;
import com.jalnovik.utils.threadpool.ThreadManager;

public class UiRequestThreadPool {
	private static final String THREAD_NAME = "UiRequestThread";
	private static final int MAX_THREAD_NUM = 3;

	private static UiRequestThreadPool mInstance = null;

	private ThreadManager mThreadMgr = null;
	private JobManager mJobMgr = null;

	private UiRequestThreadPool() {
		mThreadMgr = new ThreadManager();
		mJobMgr = new JobManager();
	}

	/**
	 * Double-checked locking makes concurrent first calls create one instance; the starter
	 * thread's own getInstance call finds it already set.
	 */
	private static UiRequestThreadPool getInstance() {
		if(mInstance == null) {
			synchronized (UiRequestThreadPool.class) {
				if(mInstance == null) {
					mInstance = new UiRequestThreadPool();
					new Thread() {
						@Override
						public void run() {
							mInstance
							.mThreadMgr
							.setMaxThreadNum(MAX_THREAD_NUM)
							.setThreadName(THREAD_NAME)
							.setJobManager(UiRequestThreadPool.getInstance().mJobMgr)
							.start();
						}
					}.start();
				}
			}
		}
		return mInstance;
	}	

	public static JobManager getJobMgr() {
		return getInstance().mJobMgr;
	}

	/**
	 * Does nothing if no pool exists; otherwise stops the threads and drops all references.
	 */
	public static void stop() {
		if(mInstance != null && mInstance.mThreadMgr != null) {
			mInstance.mThreadMgr.stop();
			mInstance.mThreadMgr = null;
			mInstance.mJobMgr = null;
			mInstance = null;
		}
	}
}
