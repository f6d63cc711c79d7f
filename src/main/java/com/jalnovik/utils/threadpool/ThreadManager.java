/*
 * Fixed-size pool of worker threads that run jobs taken from one JobManager. setJobManager must
 * come before start, since the workers and the change listener it installs use mJobMgr, and the
 * listener wakes workers only once start has built mThreadList. Each worker records mWakeCount,
 * takes a job, and when the queue is empty waits on the manager until the count moves or stop is
 * set, so a job added in between is not missed. stop sets the flag and wakes every waiter; after
 * that start returns false.
 */
package com.jalnovik.utils.threadpool;

public class ThreadManager {

	private static final String DEFAULT_THREAD_GROUP_NAME = "Thread Manager";
	private static final String DEFAULT_THREAD_NAME = "ThreadInPool";
	private static final int DEFAULT_MAX_THREAD_NUM = 5;
	
	private ThreadGroup mThreadGroup;
	private Thread[] mThreadList;
	private JobManager mJobMgr;
	private int mMaxThreadNum = DEFAULT_MAX_THREAD_NUM;
	private String mThreadGroupName = DEFAULT_THREAD_GROUP_NAME;
	private String mThreadName = DEFAULT_THREAD_NAME;
	
	private Boolean mStoped = false;
	// Counts wake-ups from adds and stop; guarded by mJobMgr.
	private int mWakeCount = 0;
	
	public ThreadManager setMaxThreadNum(int maxNum) {
		mMaxThreadNum = maxNum;
		return this;
	}
	
	public ThreadManager setThreadPoolName(String threadPoolName) {
		mThreadGroupName = threadPoolName;
		return this;
	}
	
	public ThreadManager setThreadName(String threadName) {
		mThreadName = threadName;
		return this;
	}
	
	public ThreadManager setJobManager(JobManager mgr) {
		mJobMgr = mgr;
		mJobMgr.setJobManagerChangeListener(new JobManager.JobManagerChangeListener() {

			@Override
			public void onJobManagerChanged() {
				if (mThreadList != null) {
					synchronized (mJobMgr) {
						mWakeCount++;
						mJobMgr.notifyAll();
					}
				}
			}
			
		});
		return this;
	}
	
	public Boolean start() {
		if (mStoped) {
			return false;
		}
		assert mThreadGroup == null;
		assert mThreadList == null;
		
		try {
			mThreadGroup = new ThreadGroup(mThreadGroupName);
			// A negative mMaxThreadNum makes this allocation throw, which is caught below so start
			// returns false.
			mThreadList = new Thread[mMaxThreadNum];
			for (int i = 0; i < mMaxThreadNum; i++) {
				mThreadList[i] = new Thread(mThreadGroup, mThreadName) {
					
					@Override
					public void run() {
						while (!isStop()) {
							int seen;
							synchronized (mJobMgr) {
								// The snapshot is taken before getJob, so if a job is added after
								// getJob returns null, the count already differs and the wait loop
								// below is skipped.
								seen = mWakeCount;
							}
							IJobItem job = mJobMgr.getJob();
							if (job != null) {
								if (!job.isCanceled()) {
									job.startJob();
								}
							} else {
								try {
									synchronized (mJobMgr) {
										while (seen == mWakeCount && !mStoped) {
											mJobMgr.wait();
										}
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}
						}
					}
				};
			}
			for (Thread thread : mThreadList) {
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public synchronized boolean isStop() {
		return mStoped;
	}
	
	public synchronized void stop() {
		mStoped = true;
		synchronized (mJobMgr) {
			mWakeCount++;
			mJobMgr.notifyAll();
		}
	}
}
