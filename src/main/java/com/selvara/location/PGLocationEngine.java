/*
 * Turns a location request into one of three sources: CDMA base-station coordinates, a network
 * lookup that posts cell and Wi-Fi scan data to a server, or GPS updates. The source is chosen by
 * the option's priority and by whether network and GPS are available. requestLocation either
 * resolves once through requestSingleLocation or starts a Handler loop that repeats that
 * resolution every interval. Network lookups, GPS registration and CDMA re-posts run on separate
 * thread pools, so results reach the Callback from several threads. The GPS listener and loop
 * runnable are static and shared by all requests, so the stop methods act on whichever was set
 * last.
 */
package com.selvara.location;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.NeighboringCellInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * PGLocationEngine.java
 * @Description: 引擎
 */
final class PGLocationEngine {
	
	private static final String TAG = "PGLocationEngine";
	
	/** 定位请求成功 */
	private static final int LOC_REQUEST_OK = 0;
	/** 没有一个定位可用 */
	private static final int LOC_ALL_PROVIDER_DISABLED = -1;
	/** 定位服务器地址 */
	private static final String SELVARA_LOCATION_HOST = "maps.location.example";
	/** 线程池 */
	private static final ExecutorService THREAD_POOL_LOCNETWORK = Executors.newCachedThreadPool();
	/** 线程池单独缓存gps */
	private static final ExecutorService THREAD_POOL_LOCGPS = Executors.newFixedThreadPool(2);
	/** 线程池 纠偏数据发送*/
	private static final ExecutorService THREAD_POOL_REDRESS_LOC = Executors.newFixedThreadPool(1);
	/** GPS回调 */
	static IGpsListener mGpsListener = null;
	/** 发送消息 */
	private static final Handler LOOP_HANDLER = new Handler();
	/** 网络定位 线程 */
	private static Runnable mNetworkLocRunnable = null;
	
	/**
	 * 发送定位请求
	 * @param context
	 * @param locationOption   定位设置
	 * @param callback 回调接口
	 * @return 状态
	 */
	public static int requestSingleLocation(Context context, PGLocationOption locationOption, Callback callback){
		// Resolves one fix by priority and reports it through callback, either synchronously
		// (CDMA) or later from a worker or GPS thread; the return value only says whether some
		// source was started. FAST tries CDMA first, then network, then GPS. NETWORKFIRST tries
		// network, then CDMA, then GPS. GPSFIRST tries GPS, then network, then CDMA.
		// LOC_ALL_PROVIDER_DISABLED (-1) is returned only when no step of the chosen chain
		// applies.
		CellManager cellManager = CellManager.getInstence(context);
		//定位模式
		if(locationOption.getPriority() == PGLocationOption.ELocationPriority.FAST){	//速度优先
			// In FAST mode on a CDMA phone the base-station position is delivered at once. An
			// exception from reading, re-posting or delivering it falls through to the catch block
			// below.
			if(cellManager.isCdmaTelephony()){	//cdma
				try{
					CdmaData cdmaData = cellManager.getCdmaData();
					// If there is no CDMA data, the same fallback as for a CDMA failure runs.
					if (cdmaData == null) {
						throw new IllegalStateException("cdma data unavailable");
					}
					if (cdmaData != null) {
						// The provider "cdmacell" is what getExtInformation later sends as
						// positionType when redressLocation re-posts this fix.
						PGLocation centerLocation = new PGLocation(cdmaData.mCdmaLatitude, cdmaData.mCdmaLongitude, "cdmacell");
						centerLocation.setStatusCode(0);
						// The re-post is only queued on the single-thread pool, so delivery on the
						// next line does not wait for the server.
						redressLocation(context, locationOption, centerLocation);
						callback.onReceiveLocation(centerLocation);
					}
				}catch (Exception e) {
					// The fallback matches the non-CDMA FAST path: network lookup if connectivity
					// is available, else GPS, else -1.
					if(Networking.isNetworkAvailable(context)){
						networkLocationWithMapbar(context, locationOption, callback);
					}else{
						//check gps. gps location.
						if(GpsLocationProvider.getInstance(context).isProviderEnabled()){
							gpsLocation(context, locationOption, callback);
						}else{
							//没有一个可用定位，返回错误。
							return LOC_ALL_PROVIDER_DISABLED;
						}
					}
				}
			}else{ //查看网络状态
				if(Networking.isNetworkAvailable(context)){
					networkLocationWithMapbar(context, locationOption, callback);
				}else{
					//check gps. gps location.
					if(GpsLocationProvider.getInstance(context).isProviderEnabled()){
						gpsLocation(context, locationOption, callback);
					}else{
						//没有一个可用定位，返回错误。
						return LOC_ALL_PROVIDER_DISABLED;
					}
				}
			}
		}else if(locationOption.getPriority() == PGLocationOption.ELocationPriority.NETWORKFIRST){	//网络优先
			// On a connected CDMA phone, NETWORKFIRST takes the server lookup and never reads the
			// base-station coordinates.
			if(Networking.isNetworkAvailable(context)){
				networkLocationWithMapbar(context, locationOption, callback);
			}else if(cellManager.isCdmaTelephony()){	//cdma
				// Unlike FAST, this fix is not re-posted through redressLocation. If cdmaData is
				// null, nothing is delivered and the method still returns LOC_REQUEST_OK.
				CdmaData cdmaData = cellManager.getCdmaData();
				if(cdmaData != null){
					PGLocation centerLocation = new PGLocation(cdmaData.mCdmaLatitude, cdmaData.mCdmaLongitude, "cdmacell");
					centerLocation.setStatusCode(0);
					callback.onReceiveLocation(centerLocation);
				}
			}else{
				//check gps. gps location.
				if(GpsLocationProvider.getInstance(context).isProviderEnabled()){
					gpsLocation(context, locationOption, callback);
				}else{
					//没有一个可用定位，返回错误。
					return LOC_ALL_PROVIDER_DISABLED;
				}
			}
		}else if(locationOption.getPriority() == PGLocationOption.ELocationPriority.GPSFIRST){ //gps优先
			//check gps. gps location.
			if(GpsLocationProvider.getInstance(context).isProviderEnabled()){
				// Only whether the provider is enabled is checked here; the fix arrives later
				// through the listener that gpsLocation registers.
				gpsLocation(context, locationOption, callback);
			}else if(Networking.isNetworkAvailable(context)){
				networkLocationWithMapbar(context, locationOption, callback);
			}else if(cellManager.isCdmaTelephony()){	//cdma
				CdmaData cdmaData = cellManager.getCdmaData();
				if (cdmaData != null) {
					PGLocation centerLocation = new PGLocation(cdmaData.mCdmaLatitude, cdmaData.mCdmaLongitude, "cdmacell");
					centerLocation.setStatusCode(0);
					callback.onReceiveLocation(centerLocation);
				}
			}else{
				//没有一个可用定位，返回错误。
				return LOC_ALL_PROVIDER_DISABLED;
			}
		}
		// Also reached when the priority matches none of the three branches, in which case no
		// source is started.
		return LOC_REQUEST_OK;
	}
	/**
	 * 发送定位请求
	 * @param context
	 * @param locationOption   定位设置
	 * @param callback 回调接口
	 * @return 状态
	 */
	public static int requestLocation(Context context, PGLocationOption locationOption, Callback callback){
		Log.d(TAG, "requestLocation -s.");
		if(context == null){
			throw new IllegalArgumentException("context is null.");
		}
		if(locationOption == null){
			throw new IllegalArgumentException("option is null.");
		}
		if(callback == null){
			throw new IllegalArgumentException("callback is null.");
		}
		// Single-shot requests return the chain's status. Repeating requests always return
		// LOC_REQUEST_OK, because each loop iteration discards the result of
		// requestSingleLocation.
		if(locationOption.isSingleShot()){//单次定位
			return requestSingleLocation(context, locationOption, callback);
			
		}else{//多次定位
			startTimerLocationTask(context, locationOption, callback);
		}
		return LOC_REQUEST_OK;
	}
	/**
	 * 
	 * @Title: gpsLocationSingle 
	 * @Description: 单次 GPS定位
	 * @param context
	 * @param minTime
	 * @param minDistance
	 * @param callback     void    返回类型 
	 */
	public static void gpsLocationSingle(final Context context, long minTime, float minDistance, final Callback callback){
		// A listener is built only when the static slot is empty. If gpsLocation or an earlier
		// call already set one, that listener and its callback are reused, and the context and
		// callback passed here are not used by it.
		if(mGpsListener == null){
			mGpsListener = new IGpsListener() {

				@Override
				public void onLocationChanged(PGLocation gpsLocaiton) {
					// Unregistering on the first fix makes this one-shot, whatever minTime and
					// minDistance were requested.
					GpsLocationProvider.getInstance(context).removeLocationUpdates(this);
					callback.onReceiveLocation(gpsLocaiton);
				}

				@Override
				public void onGpsStatusChanged(int event, int status, Bundle extras) {
					// Only event 103 is handled: its "overtime" long and "info" string are logged,
					// not passed to callback.
					if( event == 103){
						long overtime = extras.getLong("overtime");
						String infoString = extras.getString("info");
						Log.t(TAG, infoString+overtime);
					}
				}
			
			};
		}
		GpsLocationProvider.getInstance(context).requestLocationUpdates(minTime, minDistance, mGpsListener);
	}

	/**
	 * GPS定位
	 * @param context
	 * @param locationOption
	 * @param callback
	 */
	private static void gpsLocation(final Context context, final PGLocationOption locationOption, final Callback callback){
		Log.t(TAG, "gpsLocation -s.");
		// Registration runs on THREAD_POOL_LOCGPS, so gpsLocation returns before the listener is
		// swapped and registered.
		Runnable locGpsTask = new Runnable() {
			@Override
			public void run() {
				Log.t(TAG, "locGpsTask run -s.");
				final GpsLocationProvider locationProvider = GpsLocationProvider.getInstance(context);
				// mGpsListener is static. Each request unregisters the previous listener and
				// builds a new one with its own option and callback.
				if(mGpsListener != null){
					try{
						locationProvider.removeLocationUpdates(mGpsListener);
					}catch(IllegalArgumentException e){
						e.printStackTrace();
					}
				}
					mGpsListener = new IGpsListener() {

						@Override
						public void onLocationChanged(PGLocation gpsLocaiton) {
							// Single-shot options unregister after the first fix; repeating
							// options keep the listener, so every GPS update reaches callback.
							if(locationOption.isSingleShot()){
								GpsLocationProvider.getInstance(context).removeLocationUpdates(this);
							}
							callback.onReceiveLocation(gpsLocaiton);
						}

						@Override
						public void onGpsStatusChanged(int event, int status, Bundle extras) {
							// Only event 103 reaches onLocationStatusChanged, with the provider's
							// extras passed unchanged; the status argument is dropped.
							if( event == 103){
								callback.onLocationStatusChanged(event, extras);
							}
						}
					
					};
				// Minimum distance 0 means updates are limited by the option's interval alone.
				locationProvider.requestLocationUpdates(locationOption.getInterval(), 0, mGpsListener);
				
			}
		};
		THREAD_POOL_LOCGPS.execute(locGpsTask);
	}
	
	/**
	 * 停止GPS定位
	 * 
	 */
	public static void stopGpsLocation(Context context){
		try{
			GpsLocationProvider locationProvider = GpsLocationProvider.getInstance(context);
			// Nothing happens when the provider is not listening. Otherwise the current static
			// listener is removed and GPS stopped, and an IllegalArgumentException from either
			// call is printed and swallowed.
			if(locationProvider != null && locationProvider.isListening()){
				locationProvider.removeLocationUpdates(mGpsListener);
				locationProvider.stopGps();
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
			
	}
	/**
	 * 
	 * @Title:  getExtInformation
	 * @Description: 获取扩展信息
	 * @param locationOption
	 * @param location
	 * @return
	 * @return: Bundle
	 */
	static Bundle getExtInformation(Context context, PGLocationOption locationOption, PGLocation location, String extString){
		// Builds the extras handed to PostDataCreator; each group is added only when its source is
		// non-null. networkLocation passes no location, so "needlocate" is true and no coordinates
		// go out. redressLocation passes a fix, so its E6 latitude, longitude and provider are
		// sent with "needlocate" false.
		Bundle values=new Bundle();

		if(locationOption != null){
			values.putString("version", locationOption.getVersion());
			values.putString("address_language", locationOption.getLanguage());
			values.putBoolean("request_address", locationOption.isNeedAddress());
			values.putString("pg_user_id", locationOption.getSign());
			values.putString("app_id", locationOption.getAppKey());
		}
		if(location != null){
			values.putInt("lat", location.getLatitudeE6());
			values.putInt("lng", location.getLongitudeE6());
			values.putString("positionType", location.getProvider());
			
			values.putBoolean("needlocate", false);
		}else{
			values.putBoolean("needlocate", true);
		}
		// Host and device identifiers need a context. extinfo carries the string that
		// networkLocationWithMapbar receives from MapbarLocation.
		if(context != null){
			values.putString("host", SELVARA_LOCATION_HOST);
			values.putString("imei", DeviceInfo.getIMEI(context));
			values.putString("imsi", DeviceInfo.getIMSI(context));
		}
		//mapbar
		if(extString != null){
			values.putString("extinfo", extString);
		}
		return values;
	}
	
	/**
	 * 根据网络定位
	 * @param locationOption
	 * @param callback
	 */
	private static void networkLocation(final Context context, final PGLocationOption locationOption, final Callback callback, final String extraInfo){
		// Checked before queueing, so a null callback fails on the caller's thread and not inside
		// the pool.
		if(callback == null){
			throw new IllegalArgumentException("callback is null.");
		}
		Runnable locNetworkTask = new Runnable() {
			
			@Override
			public void run() {
				CellDataBase cellData = null;
				List<NeighboringCellInfo> neighboringCellInfos = null;
				CellManager cellManager = CellManager.getInstence(context);
				// CDMA phones send serving-cell data only, GSM phones send the serving cell plus
				// neighbours, and other phone types send neighbouring cells only.
				if(cellManager.isCdmaTelephony()){	//cdma data
					cellData = cellManager.getCdmaData();
				}else if(cellManager.isGsmTelephony()){	//gsm data
					cellData = cellManager.getGsmData();
					neighboringCellInfos = cellManager.getNeighboringCellInfo();
				}else{	//unknown
					neighboringCellInfos = cellManager.getNeighboringCellInfo();
				}
				WifiManager wifiManager = WifiManager.getInstance(context);
				List<ScanResult> results = null;
				//open wifi
				if(!locationOption.isPowerSaving()){	//!省电模式
					if(locationOption.isAutoOpenWifi()){//wifi is not work.open wifi
						wifiManager.openWifi();
					}
				}
				if(wifiManager.checkWifiWork()){	//wifi is work
					// The notifier's handlers are empty; the scan list sent is whatever
					// getScanResults returns right away.
					wifiManager.registerWifiNotifier(new IWifiStateListener() {
						
						@Override
						public void onStateChange(int state) {
						}
						
						@Override
						public void onDataAvailable(List<ScanResult> results) {
						}
					});
					results = wifiManager.getScanResults();
				}
				
				Bundle values = getExtInformation(context, locationOption, null, extraInfo);
				JSONObject object;
				try {
					long time = System.currentTimeMillis();
					Log.t(TAG, "test time PostDataCreator.createPostJsonData -s- "+time);
					object = PostDataCreator.createPostJsonData(cellData, neighboringCellInfos,  results, values);
					Log.t(TAG, "test time PostDataCreator.createPostJsonData -e- "+(System.currentTimeMillis()-time));
					// If createPostJsonData returns null or throws JSONException, callback is
					// never called for this request.
					if(object != null){
						HttpResponse response = null;
						try {
							time = System.currentTimeMillis();
							Log.t(TAG, "test time Networking.post -s- "+time);
							response = Networking.post(context, object, locationOption.isPowerSaving() ? false : true);
							Log.t(TAG, "test time Networking.post -e- "+(System.currentTimeMillis()-time));
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						time = System.currentTimeMillis();
						Log.t(TAG, "test time getLocationFromResponse -s- "+time);
						// A network exception is printed and leaves response null, and the parser
						// is still called with it, so what callback gets after a failed post
						// depends on PGLocDataParser.
						PGLocation centerLocation = PGLocDataParser.getLocationFromResponse(response);
						Log.t(TAG, "test time getLocationFromResponse -e- "+(System.currentTimeMillis()-time));
						callback.onReceiveLocation(centerLocation);
					} 
						
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		THREAD_POOL_LOCNETWORK.execute(locNetworkTask);
	}
	/**
	 * 
	 * @param context
	 * @param locationOption
	 * @param callback
	 */
	private static void networkLocationWithMapbar(final Context context, final PGLocationOption locationOption, final Callback callback){
		// The lookup has two stages. A MapbarLocation is started, and when it reports a cell
		// result it is stopped and its string becomes extraInfo for networkLocation.
		// networkLocation then posts that string with the device's own cell and Wi-Fi data. GPS
		// results from MapbarLocation are ignored, so callback hears nothing until
		// onLocationChangedByCell fires.
		long time = System.currentTimeMillis();
		Log.t(TAG, "test time MapbarLocation(context) -s- "+time);
		final MapbarLocation mapbar = new MapbarLocation(context);
		Log.t(TAG, "test time MapbarLocation(context) -e- "+(System.currentTimeMillis()-time));
		mapbar.setListener(new IMapbarListener() {
			
			@Override
			public void onLocationChangedByGPS(Location location) {
			}
			
			@Override
			public void onLocationChangedByCell(String string) {
				Log.t(TAG, "test time mapbar.start() -e- ");
				mapbar.stop();
				networkLocation(context, locationOption, callback, string);
			}
		});
		mapbar.start();
		Log.t(TAG, "test time mapbar.start() -s- ");
	}

	
	/**
	 * 延时，连续发送网络请求
	 * @param context
	 * @param locationOption
	 * @param callback
	 */
	public static void startTimerLocationTask(final Context context, final PGLocationOption locationOption, final Callback callback){
		// This is a single static slot. A second call cancels the previous loop before replacing
		// it, so stopTimerLocation always cancels the running loop.
		stopTimerLocation();
		// Each run resolves one fix and then re-posts itself after getInterval() ms. With an
		// interval of 5000, runs occur at 0 s, 5 s, 10 s and so on until stopTimerLocation removes
		// the runnable. After the first run a FAST option becomes NETWORKFIRST on the caller's own
		// option object, so the CDMA-first path is taken once. Runs execute on the looper of the
		// thread that initialised this class, where LOOP_HANDLER was created.
		mNetworkLocRunnable = new Runnable() {
			
			@Override
			public void run() {
				requestSingleLocation(context, locationOption, callback);
				if(LOOP_HANDLER != null && !locationOption.isSingleShot()){
					if(locationOption.getPriority() == PGLocationOption.ELocationPriority.FAST){
						locationOption.setPriority(PGLocationOption.ELocationPriority.NETWORKFIRST);
					}
					LOOP_HANDLER.postDelayed(this, locationOption.getInterval());
				}
			}
		};
		LOOP_HANDLER.post(mNetworkLocRunnable);
	}
	
	/**
	 * Only queued runs of the latest runnable are cancelled. GPS updates registered by earlier
	 * runs continue until stopGpsLocation is called.
	 */
	public static void stopTimerLocation(){
		if(LOOP_HANDLER != null){
			LOOP_HANDLER.removeCallbacks(mNetworkLocRunnable);
		}
	}
	/**
	 * Closes the shared CellManager; an IllegalArgumentException is printed and swallowed.
	 */
	public static void stopCellListen(Context context){
		try{
			CellManager.getInstence(context).close();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 回调接口
	 */
public interface Callback{
		
		/**
		 * Called on a pool thread, a GPS listener thread or the thread that asked for the fix,
		 * depending on the source, so implementations cannot assume one thread.
		 */
		void onReceiveLocation(PGLocation location);
		
		/**
		 * Only GPS event 103 arrives here, carrying the provider's extras.
		 */
		void onLocationStatusChanged( int event, Bundle extras);
	}
	/**
	 * Posts a fix that is already known, together with current cell and Wi-Fi data, on
	 * THREAD_POOL_REDRESS_LOC. Cell and Wi-Fi gathering matches networkLocation. The difference is
	 * that the fix's coordinates go into the extras with needlocate false, no extinfo is sent, the
	 * post always passes false, and the response is discarded.
	 */
	private static void redressLocation(final Context context, final PGLocationOption locationOption, final PGLocation location){
		Runnable redressLocationTask = new Runnable() {
			
			@Override
			public void run() {
				CellDataBase cellData = null;
				List<NeighboringCellInfo> neighboringCellInfos = null;
				CellManager cellManager = CellManager.getInstence(context);
				if(cellManager.isCdmaTelephony()){	//cdma data
					cellData = cellManager.getCdmaData();
				}else if(cellManager.isGsmTelephony()){	//gsm data
					cellData = cellManager.getGsmData();
					neighboringCellInfos = cellManager.getNeighboringCellInfo();
				}else{	//unknown
					neighboringCellInfos = cellManager.getNeighboringCellInfo();
				}
				WifiManager wifiManager = WifiManager.getInstance(context);
				List<ScanResult> results = null;
				//open wifi
				if(!locationOption.isPowerSaving()){	//!省电模式
					if(locationOption.isAutoOpenWifi()){//wifi is not work.open wifi
						wifiManager.openWifi();
					}
				}
				if(wifiManager.checkWifiWork()){	//wifi is work
					wifiManager.registerWifiNotifier(new IWifiStateListener() {
						
						@Override
						public void onStateChange(int state) {
						}
						
						@Override
						public void onDataAvailable(List<ScanResult> results) {
						}
					});
					results = wifiManager.getScanResults();
				}
				
				Bundle values = getExtInformation(context, locationOption, location, null);
				JSONObject object;
				try {
					long time = System.currentTimeMillis();
					Log.t(TAG, "test time PostDataCreator.createPostJsonData -s- "+time);
					object = PostDataCreator.createPostJsonData(cellData, neighboringCellInfos,  results, values);
					Log.t(TAG, "test time PostDataCreator.createPostJsonData -e- "+(System.currentTimeMillis()-time));
					if(object != null){
						try {
							time = System.currentTimeMillis();
							Log.t(TAG, "test time Networking.post -s- "+time);
							// The response is never read. Failures are printed and do not affect
							// the caller, which received the fix without waiting for this post.
							Networking.post(context, object, false);
							Log.t(TAG, "test time Networking.post -e- "+(System.currentTimeMillis()-time));
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						} 
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		THREAD_POOL_REDRESS_LOC.execute(redressLocationTask);
		}
	}
