/*
 * Handles push callbacks from the MiPush SDK's PushMessageReceiver and turns each message's JSON
 * content into either a stored inbox row or a launched screen. When a notification arrives, the
 * content's "t" field selects one of four types, and a row is inserted through
 * WebURLContentProvider.MESSAGE_CONTENT_URI with activity_page set to that type. When a
 * notification is clicked, the same "t" field picks which activity to start, passing the "u" URL
 * and related extras. Command and registration results only update instance fields such as the
 * registration id, alias, topic and accept-time window, while both message paths also set
 * preference flags that mark whether a push is pending.
 */
package com.veldalio.so.ui.component;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.utility.PrefUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MIPushReceiver extends PushMessageReceiver {
    private String registrationId;
    private String topic;
    private String alias;
    private String messageContent;
    private String extraFieldOne;
    private String extraFieldTwo;
    private String acceptTimeStart;
    private String acceptTimeEnd;

    /**
     * These are the four type codes compared against the content's "t" string; because they are
     * final and initialised with literals they are compile-time constants, which is what lets them
     * serve as switch case labels below.
     */
    private final String messageTypeZero = "0";
    private final String messageTypeOne = "1";
    private final String messageTypeTwo = "2";
    private final String messageTypeThree = "3";

    private long lastMessageTime = -1;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Topic takes priority: the alias is recorded only when the message has no non-empty
        // topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The flag is cleared before parsing, so a click counts the pending push as seen even if
        // the content below fails to parse.
        PrefUtil.setIsMiPushNewMessage(false);
        messageContent = message.getContent();
        try {
            JSONObject object = new JSONObject(messageContent);
            // "t" and "u" are required on this path: getString throws JSONException when either is
            // absent, the catch below swallows it, and no activity is started. The title "n" is
            // optional and becomes a null extra.
            String messageType = object.getString("t");
            String pushUrl = object.getString("u");
            String pushTitle = object.has("n") ? object.getString("n") : null;
            Intent intent;
            switch (messageType) {
                case messageTypeThree:
                    // Type 3 opens the video screen; the "v" field holds a JSON string that
                    // fastjson maps onto a ListItem, which is passed as a Parcelable under
                    // "videoInfo" instead of a URL.
                    String videoInfo = object.has("v") ? object.getString("v") : null;
                    ListItem videoListItem = JSON.parseObject(videoInfo, ListItem.class);
                    intent = new Intent(context, NewsVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("videoInfo", videoListItem);
                    intent.putExtras(bundle);
                    intent.putExtra("mpush", "mpush");
                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a
                    // receiver Context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case messageTypeZero:
                    intent = new Intent();
                    intent.setClass(context, VerticalDetailActivity.class);
                    intent.putExtra("pushUrl", pushUrl);
                    intent.putExtra("title", pushTitle);
                    intent.putExtra("mpush", "mpush");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                // Type 1 differs from type 0 by sending no title and adding CLEAR_TOP, so if
                // VerticalDetailActivity is already in the task, the activities above it are
                // closed.
                case messageTypeOne:
                    intent = new Intent(context, VerticalDetailActivity.class);
                    intent.putExtra("pushUrl", pushUrl);
                    intent.putExtra("mpush", "mpush");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case messageTypeTwo:
                    intent = new Intent();
                    intent.setClass(context, CommonSearchResultActivity.class);
                    intent.putExtra("pushUrl", pushUrl);
                    intent.putExtra("mpush", "mpush");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // A "t" value outside "0" to "3" matches no case, so such a click does nothing
                    // beyond clearing the flag.
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        messageContent = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        try {
            // Both flags are set before parsing, so even content that fails to parse still marks a
            // new message as pending.
            PrefUtil.setIsMiPushNewMessage(true);
            PrefUtil.setIsReadNewMessage(true);
            JSONObject object = new JSONObject(messageContent);
            String messageType = object.getString("t");
            // Unlike the click path, every field except "t" is optional here, and missing ones are
            // stored as null; for example {"t":"1","u":"x"} gives a row with url x and null source
            // and image.
            String pushUrl = object.has("u") ? object.getString("u") : null;
            String pushTitle = object.has("n") ? object.getString("n") : null;
            String desc = object.has("s") ? object.getString("s") : null;
            String picUrl = object.has("i") ? object.getString("i") : null;
            // The row's title comes from the notification's own title, not from the JSON; "n" goes
            // into title_bar, and only types 0 and 3 store it.
            String title = message.getTitle();
            ContentValues contentValues = new ContentValues();
            switch (messageType) {
                case messageTypeZero:
                    contentValues.put("title", title);
                    contentValues.put("url", pushUrl);
                    contentValues.put("title_bar", pushTitle);
                    // activity_page stores the type code as an integer matching the case, and
                    // isbrowsed starts at 0 for every new row.
                    contentValues.put("activity_page", 0);
                    contentValues.put("source", desc);
                    contentValues.put("isbrowsed", 0);
                    contentValues.put("image", picUrl);
                    // Types 0 to 2 store the literal text "null" in data, while type 3 stores the
                    // "v" string, or a real null when "v" is absent.
                    contentValues.put("data", "null");
                    context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, contentValues);
                    break;
                case messageTypeOne:
                    contentValues.put("title", title);
                    contentValues.put("url", pushUrl);
                    contentValues.put("activity_page", 1);
                    contentValues.put("source", desc);
                    contentValues.put("isbrowsed", 0);
                    contentValues.put("image", picUrl);
                    contentValues.put("data", "null");
                    context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, contentValues);
                    break;
                case messageTypeTwo:
                    contentValues.put("title", title);
                    contentValues.put("url", pushUrl);
                    contentValues.put("activity_page", 2);
                    contentValues.put("source", desc);
                    contentValues.put("isbrowsed", 0);
                    contentValues.put("image", picUrl);
                    contentValues.put("data", "null");
                    context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, contentValues);
                    break;
                case messageTypeThree:
                    String data = object.has("v") ? object.getString("v") : null;
                    contentValues.put("title", title);
                    contentValues.put("url", pushUrl);
                    contentValues.put("title_bar", pushTitle);
                    contentValues.put("activity_page", 3);
                    contentValues.put("source", desc);
                    contentValues.put("isbrowsed", 0);
                    contentValues.put("image", picUrl);
                    // The raw video JSON is kept so the stored row carries the same payload the
                    // click path parses into a ListItem.
                    contentValues.put("data", data);
                    context.getContentResolver().insert(WebURLContentProvider.MESSAGE_CONTENT_URI, contentValues);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null for the missing positions, so cmdArg2 is null
        // for single-argument commands.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command updates its fields only when the result code is 0; any other code leaves
        // the previous values untouched.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                registrationId = cmdArg1;
                Log.i("mRegId", registrationId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time results carry two arguments, the window start and end, which are
                // kept as strings.
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // This mirrors the register branch of onCommandResult, setting registrationId on success
        // but without logging it.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                registrationId = cmdArg1;
            }
        }
    }
}
