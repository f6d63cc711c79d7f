/*
 * Contract a job must meet to be queued and run by worker threads.
 */
package com.jalnovik.utils.threadpool;

public interface IJobItem{
	
	void cancelJob();
	void pauseJob();
	boolean continueJob();
	boolean canPause();
	boolean canCancel();
	boolean isCanceled();
	
	void startJob();
}
