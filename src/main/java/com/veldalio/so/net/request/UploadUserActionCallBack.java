/*
 * Retrofit callback that only logs the outcome of an insert-log request, tagging each entry with
 * the string given at construction.
 */
package com.veldalio.so.net.request;

import com.veldalio.so.common.entity.UploadUserActionJson;
import com.veldalio.so.utility.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for insert log
 */
public class UploadUserActionCallBack<T> implements Callback<T> {

    /**
     * Used only as the log tag; UploadUserActionHelper passes the logged column here, not the
     * channel.
     */
    private String mChannel;

    public UploadUserActionCallBack(String channel) {
        mChannel = channel;
    }


    @Override
    public void success(T o, Response response) {
        LogUtils.d(mChannel, "insert log : success");
        if (o == null) {
            return;
        }
        try {
            // The type check is needed because T is erased at runtime and the same callback class
            // accepts any response type.
            if (o instanceof UploadUserActionJson) {
                UploadUserActionJson insertLogJson = (UploadUserActionJson) o;
                LogUtils.d(mChannel, "insert log  : " + insertLogJson.toString());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        LogUtils.d(mChannel, "insert log : network fail.");
    }
}
