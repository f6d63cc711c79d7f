package com.veldalio.so.utility.jsUtil;

import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.news.CommentResponse;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.utility.PrefUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;

public class ShowCommentToolbar extends JsAction {
    private WebJSInfoEntity mWebJSInfoEntity;

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        Gson gson = new Gson();
        mWebJSInfoEntity = gson.fromJson(jsonData.toString(), WebJSInfoEntity.class);
        try {
            // A missing contentId is printed and skipped, and the count query still runs.
            PrefUtil.setContentId(jsonData.getString("contentId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String nid = null;
        try {
            nid = mWebJSInfoEntity.getNid();
            // the entity keeps the decoded id, the query is sent with the id as received
            mWebJSInfoEntity.setNid(URLDecoder.decode(nid, "utf-8"));
            // The empty onError means a failed query shows no menu and reports nothing.
            ApiFactory.getInstance().querycommentnumRx(nid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommentResponse>() {
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommentResponse commentResponse) {
                            // onNext reads the entity field, so a later request to this same
                            // instance would already have replaced it.
                            if (activity instanceof VerticalDetailActivity)
                                ((VerticalDetailActivity) activity).showShareAndCommentBottomMenu(mWebJSInfoEntity, commentResponse);
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
