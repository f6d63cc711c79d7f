/*
 * Fetches the user's cards from the server each time the service is started and reports the
 * outcome on the default EventBus as a CardsCallbackEvent. Device and user ids are encoded with a
 * session key, which JniUtil derives from the app signature, before CardApi sends them. On success
 * the top cards and the user cards are joined into one list and saved to
 * SoAPP.mCardItemParamCache. A null response, an empty combined list or a network failure posts a
 * false event instead. The service does not support binding.
 */
package com.veldalio.so.ui.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.veldalio.so.app.UserSession;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.entity.Event.CardsCallbackEvent;
import com.veldalio.so.common.entity.card.CardListResponse;
import com.veldalio.so.module.card.carditem.CardItemParam;
import com.veldalio.so.net.api.CardApi;
import com.veldalio.so.utility.DeviceUtils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.secure.CipherUtils;
import com.veldalio.so.utility.secure.JniUtil;
import com.veldalio.so.utility.secure.SignatureUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardService extends Service {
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
     * The default onStartCommand calls onStart, so every startService call triggers a new fetch.
     */
    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        loadCardsFromServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadCardsFromServer() {
        LogUtils.i(LogUtils.netWatchTag, "getCardsFromServer()---");
        String encodeDeviceId;
        String encodeUserId;
        String deviceId = DeviceUtils.getDeviceId(CardService.this);
        long userId = UserSession.getInstance().getUserId();
        String userid = String.valueOf(userId);
        String signString = SignatureUtils.getSignature(CardService.this);
        JniUtil jniUtil = new JniUtil();
        String sessionKey = jniUtil.getUserKey(signString);
        // With an empty session key nothing is sent and no event is posted; only the error is
        // logged.
        if (!TextUtils.isEmpty(sessionKey)) {
            encodeDeviceId = CipherUtils.encode(deviceId, sessionKey);
            // A user id of 0 is sent as an empty string rather than encoded.
            encodeUserId = "";
            if (userId != 0) {
                encodeUserId = CipherUtils.encode(userid, sessionKey);
            }
            CardApi.getInstance().fetchCards(encodeDeviceId, encodeUserId, new Callback<CardListResponse>() {
                @Override
                public void success(CardListResponse cardListResponse, Response response) {
                    if (cardListResponse == null) {
                        LogUtils.e(LogUtils.cardWatchTag, "响应空，接口异常");
                        EventBus.getDefault().post(new CardsCallbackEvent(false, 1));
                        return;
                    }
                    // Top cards come first: with 2 top cards and 3 user cards, resultList holds 5
                    // items, the top ones at indexes 0 and 1. Either source list may be null or
                    // empty and is then skipped.
                    List<CardItemParam> list = cardListResponse.getUserCardList();
                    List<CardItemParam> listTopCard = cardListResponse.getTopCardList();
                    List<CardItemParam> resultList = new ArrayList<CardItemParam>();
                    if (!StringUtil.isEmptyList(listTopCard)) {
                        resultList.addAll(listTopCard);
                    }
                    if (!StringUtil.isEmptyList(list)) {
                        resultList.addAll(list);
                    }
                    // The cache is written only when at least one card came back; an empty reply
                    // posts a false event and saves nothing.
                    if (StringUtil.isEmptyList(resultList)) {
                        LogUtils.i(LogUtils.cardWatchTag, "暂无卡片信息");
                        LogUtils.i(LogUtils.netWatchTag, "getCardsFromServer-->list null");
                        EventBus.getDefault().post(new CardsCallbackEvent(false, 1));
                    } else {
                        SoAPP.mCardItemParamCache.saveCardItemParam(resultList);
                        EventBus.getDefault().post(new CardsCallbackEvent(true, 1));
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    LogUtils.e(LogUtils.netWatchTag, "getCardsFromServer-->error");
                    EventBus.getDefault().post(new CardsCallbackEvent(false, 1));
                }
            });
        } else {
            LogUtils.e(LogUtils.netWatchTag, "包签名错误");
        }
    }
}
