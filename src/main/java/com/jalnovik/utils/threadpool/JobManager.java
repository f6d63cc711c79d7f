/*
 * FIFO queue of jobs shared by producers and pool workers: addJob appends and then tells the one
 * registered listener, while getJob removes and returns the head, or null when empty. Add, take
 * and clear all lock on the manager object itself.
 */
package com.jalnovik.utils.threadpool;

import java.util.ArrayList;
import java.util.List;

public class JobManager {

	List<IJobItem> mJobQue;
	JobManagerChangeListener mJobMgrChngListener;
	
	public JobManager() {
		mJobQue = new ArrayList<IJobItem>();
	}
	
	public Boolean addJob(IJobItem job) {
		try {
			Boolean result;
			synchronized (this) {
				result = mJobQue.add(job);
			}
			// The listener is called after the lock is released, and only when the list accepted
			// the job.
			if (result && mJobMgrChngListener != null) {
				mJobMgrChngListener.onJobManagerChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public IJobItem getJob() {
		synchronized (this) {
			IJobItem ret = null;
			if (mJobQue.size() > 0) {
				ret = mJobQue.get(0);
				mJobQue.remove(0);
			}
			return ret;
		}
	}
	
	public int size() {
		return mJobQue.size();
	}
	
	public void clear() {
		synchronized (this) {
			mJobQue.clear();
		}
	}
	
	interface JobManagerChangeListener {
		void onJobManagerChanged();
	}
	
	public void setJobManagerChangeListener(JobManagerChangeListener listener) {
		this.mJobMgrChngListener = listener;
	}
}
