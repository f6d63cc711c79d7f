/*
 * Abstract job whose cancellation is a flag set by cancelJob or by a dialog's cancel callback.
 * ThreadManager workers skip startJob for a flagged job, and addToQueue hands the job to a
 * JobManager.
 */
package com.jalnovik.utils.threadpool;

import android.content.DialogInterface;

public abstract class CancelableJobItem implements DialogInterface.OnCancelListener, IJobItem {

	private boolean mCanceled;

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelJob();
	}
	@Override
	public void cancelJob() {
		mCanceled = true;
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
		return true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}
	public void addToQueue(JobManager mgr) {
		mgr.addJob(this);
	}

}
