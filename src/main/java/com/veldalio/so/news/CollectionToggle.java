/*
 * Saves or removes a title and url as a row in WebURLContentProvider. CollectionBuilder gathers
 * the url, title, optional serialized item and video flag, and build() queries the provider once
 * to see whether that url is already stored. setCollection then deletes or inserts a row, shows a
 * centred toast and inverts the held state.
 */
package com.veldalio.so.news;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.veldalio.so.database.WebURLContentProvider;

public class CollectionToggle {

    /**
     * Stored in the activity_page column for plain url rows; ACTIVITY_PAGE_WITH_DATA goes with
     * rows that also carry the serialized item.
     */
    private static final int ACTIVITY_PAGE_DEFAULT = 2;

    private static final int ACTIVITY_PAGE_WITH_DATA = 4;

    private Activity mActivity;

    private String title;

    private String url;

    private String data;

    private boolean isCollection = false;

    private boolean isVideo = false;

    private CollectionToggle(CollectionBuilder builder) {
        mActivity = builder.activity;
        url = builder.url;
        title = builder.title;
        data = builder.data;
        isCollection = builder.isCollection;
        isVideo = builder.isVideo;
    }

    public boolean isCollection() {
        return isCollection;
    }

    /**
     * The argument, not the stored state, picks the action: true deletes the rows with this url
     * and false inserts one. Afterwards isCollection holds the opposite of the argument, so
     * passing isCollection() toggles.
     */
    public void setCollection(boolean collected) {
        // With no title nothing is written, no toast appears and the state stays as it was.
        if (TextUtils.isEmpty(title)) {
            return;
        }


        isCollection = collected;
        Toast longToast = Toast.makeText(mActivity, "", Toast.LENGTH_SHORT);
        longToast.setGravity(Gravity.CENTER, 0, 0);

        if (isCollection) {
            mActivity.getContentResolver().delete(
                    WebURLContentProvider.CONTENT_URI,
                    "url =?",
                    new String[]{url});
            longToast.setText("已取消收藏");
        } else {
            // Only a video entry with serialized item data stores that JSON with activity page 4;
            // every other insert stores title, url and page 2.
            if (data != null && isVideo == true) {
                ContentValues values = new ContentValues();
                values.put("title", title);
                values.put("url", url);
                values.put("activity_page", ACTIVITY_PAGE_WITH_DATA);
                values.put("data", data);
                mActivity.getContentResolver().insert(WebURLContentProvider.CONTENT_URI, values);
                longToast.setText("已收藏");
            } else {
                ContentValues values = new ContentValues();
                values.put("title", title);
                values.put("url", url);
                values.put("activity_page", ACTIVITY_PAGE_DEFAULT);
                mActivity.getContentResolver().insert(WebURLContentProvider.CONTENT_URI, values);
                longToast.setText("已收藏");
            }
        }
        longToast.show();
        isCollection = !isCollection;
    }

    public static class CollectionBuilder {
        private final Activity activity;

        private boolean isCollection;

        private String url;

        private String title;

        private String data;

        private boolean isVideo;

        public CollectionBuilder(Activity activity) {
            this.activity = activity;
        }

        public CollectionBuilder collectUrl(String url) {
            this.url = url;
            return this;
        }

        public CollectionBuilder collectTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Serializes the item to JSON with fastjson. Without this call data stays null and
         * setCollection takes the plain insert branch.
         */
        public CollectionBuilder collectData(ListItem data) {
            this.data = JSON.toJSONString(data);
            return this;
        }

        public CollectionBuilder isVideo(Boolean isVideo) {
            this.isVideo = isVideo;
            return this;
        }

        public CollectionToggle build() {
            // Counts provider rows whose url equals the given one, and any match means already
            // saved. A null cursor leaves isCollection false.
            Cursor cursor = activity.getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                    new String[]{"url"},
                    "url=?",
                    new String[]{url},
                    null);
            if (cursor != null) {
                isCollection = cursor.getCount() > 0;
                cursor.close();
            }

            return new CollectionToggle(this);
        }
    }
}
