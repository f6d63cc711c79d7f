/*
 * Abstract job with no cancel or pause support: the control methods do nothing and isCanceled
 * returns false, so workers run startJob for it unless a subclass overrides that.
 */
package com.jalnovik.utils.threadpool;

public abstract class SimpleJobItem implements IJobItem {

	public void cancelJob() {
		
	}

	public void pauseJob() {
		
	}

	public boolean continueJob() {
		return false;
	}

	public boolean canPause() {
		return false;
	}

	public boolean canCancel() {
		return false;
	}

	public void addToQueue(JobManager mgr) {
		mgr.addJob(this);
	}

	@Override
	public boolean isCanceled() {
		return false;
	}
	
	
}
