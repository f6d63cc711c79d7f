/*
 * Base for posting notifications of one data type. Subclasses supply the notification and its ID,
 * and send passes both to the system NotificationManager, where a repeated ID replaces the earlier
 * notification. The one-argument send passes null class, zero flag and null bundle, so
 * getNotification must accept those.
 */
package com.jalnovik.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public abstract class NotificationUtil<DataType> {

	public NotificationUtil(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void send(DataType data, Class<?> cls, int flag, Bundle b) {
		mNotificationManager.notify(
				(int) getId(data),
				getNotification(data, cls, flag, b)
		);
	}

	public void send(DataType data) {
		send(data, null, 0, null);
	}

	protected abstract long getId(DataType data);

	protected abstract Notification getNotification(
			DataType data, Class<?> cls, int flag, Bundle b);

	private NotificationManager mNotificationManager;
    protected Context mContext;

}
