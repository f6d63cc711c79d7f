/*
 * Posts a long URL to the short-link service off the main thread and hands exactly one string to
 * the callback on the main thread. That string is the short link when the reply has one, and
 * otherwise the URL that was given.
 */
package com.veldalio.so.net.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 把长链接转换为短链接, 结果在主线程回调; 转换失败时回调原链接
 */
public class ShortUrlFactory {
    private ShortUrlCallback callback;

    public interface ShortUrlCallback {
        void callBack(String url);
    }

    public ShortUrlFactory(ShortUrlCallback callback) {
        this.callback = callback;
    }

    public void factoryShortUrl(final String url) throws UnsupportedEncodingException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        ApiFactory.getInstance().postShortUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        JsonElement shortUrl = jsonObject.get("shorturl");
                        // A missing shorturl field and a JSON-null one both fall back to url. For
                        // a reply of {"shorturl":null}, the callback receives the original link.
                        callback.callBack(shortUrl != null && !shortUrl.isJsonNull() ? shortUrl.getAsString() : url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request failure still calls back once, with the unchanged link.
                        callback.callBack(url);
                    }
                });
    }
}
