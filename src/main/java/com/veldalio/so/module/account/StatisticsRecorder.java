/*
 * Sends fire-and-forget statistics hits by building a GET URL from fixed parameters plus the user
 * id, a version and device identifier, and the selected city's name and coordinates, then
 * requesting it through RecApiClient. The base URL is built once, when the single instance is
 * created, so user or city changes only show up after unRegisterRecStatInstance clears the
 * instance and the next getInstance builds a new one. recAcPost copies that base and adds the
 * per-event parameters.
 */
package com.veldalio.so.module.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veldalio.so.utility.DeviceUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.UserPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StatisticsRecorder {

    /**
     * Null until the first getInstance call, and again after unRegisterRecStatInstance.
     */
    private static StatisticsRecorder instance;
    private Context context;
    private String guId;
    private String userId;
    private String cityName;
    private String cityLat;
    private String cityLon;
    /**
     * Base log URL with every fixed and per-user parameter; written only in buildLogUrl and read
     * by recAcPost.
     */
    private StringBuilder stringBuilder;

    private StatisticsRecorder(Context context) {
        this.context = context;
        buildLogUrl();
    }

    /**
     * Only the context passed on the call that creates the instance is stored; the argument is
     * ignored on every later call.
     */
    public static synchronized StatisticsRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsRecorder.class) {
                if (instance == null) {
                    instance = new StatisticsRecorder(context);
                }
            }
        }
        return instance;
    }

    public static void unRegisterRecStatInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    private void buildLogUrl() {
        userId = UserPrefs.getUserId().toString();
        guId = getGuId();
        cityName = PrefUtil.getCityNameSelected();
        cityLat = PrefUtil.getCityLatSelected();
        cityLon = PrefUtil.getCityLonSelected();
        stringBuilder = new StringBuilder("http://st.stats.example/log.gif?ip=null&ua=null&cuid=null&fromurl=null&tags=null&sletime=null&fr=1&ptype=2");
        // These values are appended raw, unlike curl in recAcPost, which is percent-encoded.
        stringBuilder.append("&cid=").append(userId).append("&guid=").append(guId).append("&lat=").append(cityLat)
                .append("&lon=").append(cityLon).append("&area=").append(cityName);

    }

    public String getGuId() {
        String version = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionName;
        // The identifier joins the app's versionName and the DeviceUtils device id into one
        // space-separated string.
        return "ExampleClient" + " ExampleAndroid" + " version:" + version + " udid:" + DeviceUtils.getDeviceId
                (context);
    }

    /**
     * curl is percent-encoded and times is appended as given, after the fixed parameters. The result and any error
     * are ignored, so callers get no feedback.
     */
    public void recAcPost(String curl, String times) {
        // the per-request parameters go on a copy so the base url stays unchanged
        StringBuilder url = new StringBuilder(stringBuilder);
        url.append("&curl=").append(Uri.encode(curl)).append("&times=").append(times);
        // The request runs on the io scheduler, and both consumers run on the Android main thread.
        RecApiClient.getInstance().getRecStringUrl(url.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String jsonData) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
