/*
 * Deserialises jsonData into a WebJSInfoEntity and passes it to showCommentListToolBar on a
 * QueryCommentActivity host; other hosts ignore it, though the JSON is still parsed first.
 */
package com.veldalio.so.utility.jsUtil;

import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.news.QueryCommentActivity;
import com.google.gson.Gson;

public class ShowCommentListToolbar extends JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        Gson gson = new Gson();
        WebJSInfoEntity shareInfo = gson.fromJson(jsonData.toString(), WebJSInfoEntity.class);
        if (activity instanceof QueryCommentActivity) {
            ((QueryCommentActivity) activity).showCommentListToolBar(shareInfo);
        }
    }
}
