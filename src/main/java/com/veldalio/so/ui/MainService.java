/*
 * Fetches the initial app data from the init URL through the Volley request queue on each start.
 * Valid JSON is stored in shared preferences, the static AppAllData is rebuilt from what is
 * stored, com.veldalio.initData is broadcast, and the service stops itself. On a network error, it
 * rebuilds from data saved by an earlier run, without broadcasting.
 */
package com.veldalio.so.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veldalio.app.SoAPP;
import com.veldalio.so.model.AppAllData;
import com.veldalio.so.net.RequestManager;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.SharedPreferencesUtil;
import com.veldalio.utility.ValidityCheckUtil;

public class MainService extends Service{
	/**
	 * Not assigned in this class; the logged cost values subtract it.
	 */
	public static long time = 0;


	   @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }
	   
	   @Override
	    public void onCreate() {
	        super.onCreate();
	    }

	   /**
	    * The default onStartCommand calls onStart, so each start request triggers a new fetch.
	    */
	   @Override
	    public void onStart(Intent intent, int startId) {
	        super.onStart(intent, startId);
	        getAllDataFromServer();
	    }

	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        return super.onStartCommand(intent, flags, startId);
	    }
	    
	    
		/**
		 * 从服务器获取本地所有数据
		 */
		public void getAllDataFromServer() {
			StringRequest request = new StringRequest(SoAPP.getInitUrl(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DebugUtil.i(DebugUtil.TAG_TIME, "data fetched time = "
									+ (System.currentTimeMillis()) + " cost = "
									+ (System.currentTimeMillis() - time));
							// Invalid JSON leaves the stored data and flag unchanged.
							if (ValidityCheckUtil.isValidJson(response)) {
								SharedPreferencesUtil.setInitAppData(response);
								SharedPreferencesUtil.setInitAppFlag(true);
								stopSelf();
							} else {
								DebugUtil.i(DebugUtil.TAG_NET_ERR, "appAllData-success 获取异常");
							}
							

							// The flag persists across runs, so after an invalid response this
							// still rebuilds and broadcasts from data stored by an earlier
							// successful fetch.
							if (SharedPreferencesUtil.getInitAppFlag()) {
								SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());

								Intent intent = new Intent();
								intent.setAction("com.veldalio.initData");
								sendBroadcast(intent);
							}

							DebugUtil.i(DebugUtil.TAG_VELDALIO, "get server init data finish");
							stopSelf();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DebugUtil.i(DebugUtil.TAG_TIME, "data fetched err = "
									+ (System.currentTimeMillis()) + " cost = "
									+ (System.currentTimeMillis() - time));
							DebugUtil.i(DebugUtil.TAG_NET_ERR, "appAllData-err 获取异常");
							if (SharedPreferencesUtil.getInitAppFlag()) {
								SoAPP.mAppAllData = new AppAllData(SharedPreferencesUtil.getInitAppData());
							}
							stopSelf();
						}
					});
			// Caching is off, so each start reaches the server.
			request.setShouldCache(false);
			RequestManager.getRequestQueue().add(request);
		}


}
