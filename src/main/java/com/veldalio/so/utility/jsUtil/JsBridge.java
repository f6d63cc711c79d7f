/*
 * Routes a message posted from web content to a native action. A fixed table maps each action name
 * to a JsAction subclass. JsActionBuilder parses the JSON, looks up the class and creates a fresh
 * instance, then runs its doFunc on the activity's UI thread with the page's objects. The optional
 * share controller and push marker are set through the chained builder methods before build.
 */
package com.veldalio.so.utility.jsUtil;

import android.util.Log;
import android.webkit.WebView;

import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.utility.ShareController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页与本地的桥：网页调用 ActionBridge.post(json)，json 的 action 字段是本包中动作类的类名
 */
public class JsBridge {

    /**
     * Filled once when the class loads and only read afterwards; an action name must match a key
     * exactly, including case.
     */
    private static final Map<String, Class<? extends JsAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("Back", Back.class);
        ACTIONS.put("GetCity", GetCity.class);
        ACTIONS.put("GetUserID", GetUserID.class);
        ACTIONS.put("GetVideo", GetVideo.class);
        ACTIONS.put("NeedLogin", NeedLogin.class);
        ACTIONS.put("NewsSearch", NewsSearch.class);
        ACTIONS.put("NewsSetting", NewsSetting.class);
        ACTIONS.put("PlayVideo", PlayVideo.class);
        ACTIONS.put("Refresh", Refresh.class);
        ACTIONS.put("Reply", Reply.class);
        ACTIONS.put("SetCity", SetCity.class);
        ACTIONS.put("SetKeywords", SetKeywords.class);
        ACTIONS.put("Share", Share.class);
        ACTIONS.put("ShowChannel", ShowChannel.class);
        ACTIONS.put("ShowCommentListToolbar", ShowCommentListToolbar.class);
        ACTIONS.put("ShowCommentToolbar", ShowCommentToolbar.class);
        ACTIONS.put("ShowNavWeb", ShowNavWeb.class);
        ACTIONS.put("ShowNews", ShowNews.class);
        ACTIONS.put("ShowSearchBar", ShowSearchBar.class);
    }

    /**
     * 由一次 post 的 JSON 文本找到对应动作，build 时在页面主线程执行；
     * 无法解析或未知的 action 只记日志
     */
    public static class JsActionBuilder {

        private final WebView webView;
        private final String msg;
        private final BaseActivity activity;
        /**
         * Both optional; they stay null when the matching builder method is not called and are
         * passed on as null.
         */
        private ShareController shareController;
        private String pushStr;

        public JsActionBuilder(WebView webView, String msg, BaseActivity activity) {
            this.webView = webView;
            this.msg = msg;
            this.activity = activity;
        }

        public JsActionBuilder shareInterface(ShareController shareController) {
            this.shareController = shareController;
            return this;
        }

        public JsActionBuilder pushStr(String pushStr) {
            this.pushStr = pushStr;
            return this;
        }

        public void build() {
            try {
                final JSONObject json = new JSONObject(msg);
                // optString returns an empty string when action is missing, which has no entry and
                // so takes the unknown-action branch.
                Class<? extends JsAction> actionClass = ACTIONS.get(json.optString("action"));
                if (actionClass == null) {
                    Log.w("JsBridge", "unknown action: " + msg);
                    return;
                }
                // A new instance per message, so fields set in doFunc are never shared between
                // calls; each action class needs an accessible no-argument constructor.
                final JsAction action = actionClass.newInstance();
                // The JSON is parsed on the calling thread and doFunc runs on the UI thread;
                // runOnUiThread runs it at once when already there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Argument order must match the indices documented on JsAction.
                        action.doFunc(activity, json, shareController, webView, pushStr);
                    }
                });
            } catch (JSONException | InstantiationException | IllegalAccessException e) {
                // Malformed JSON or an action that cannot be instantiated is printed and dropped,
                // and the page gets no reply.
                e.printStackTrace();
            }
        }
    }
}
