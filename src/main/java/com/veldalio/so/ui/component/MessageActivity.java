/*
 * Shows stored messages in a swipeable list backed by a content provider, highest _id first, and
 * lets the user open, rename, delete or clear them. A CursorLoader delivers rows to
 * onLoadFinished, which gives the cursor to MessageCursorAdapter and also keeps it in
 * messageCursor. The click handlers and the adapter's binding overrides then read columns from
 * that one cursor by fixed index. Opening a message looks its row up again by title, marks it read
 * and starts one of four screens chosen by its activity_page value. Edits and deletions go
 * straight to the provider, and they match rows by title rather than by _id.
 */
package com.veldalio.so.ui.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.swipemenulistview.SwipeMenu;
import com.veldalio.swipemenulistview.SwipeMenuCreator;
import com.veldalio.swipemenulistview.SwipeMenuItem;
import com.veldalio.swipemenulistview.SwipeMenuListView;

/**
 * 消息提醒页面
 */
public class MessageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Cap on stored messages: once the loaded list holds this many rows or more, onLoadFinished
     * deletes the row at the last list position.
     */
    private static final int MAX_MESSAGES = 50;

    private SwipeMenuListView messageListView;
    private SimpleCursorAdapter messageAdapter;
    /**
     * Only the loader queries through this field; edits, deletes and the click lookup use
     * WebURLContentProvider.MESSAGE_CONTENT_URI directly.
     */
    private Uri messageUri = WebURLContentProvider.MESSAGE_CONTENT_URI;
    /**
     * The cursor the adapter currently shows. It is null before the first load result and again
     * after onLoaderReset, and it is read by column index in the order set by the projection in
     * onCreateLoader.
     */
    private Cursor messageCursor = null;
    private CursorLoader cursorLoader;
    /**
     * Null until the first empty result. After inflate() has run once, visibility calls on the
     * stub are passed on to the inflated view, so the empty-state layout is only inflated once.
     */
    private ViewStub noMessageStub;
    private BaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initActionBar();
        // Starts loader 0 with this activity as its callbacks. onLoadFinished calls swapCursor on
        // messageAdapter, so the adapter built in initView must exist before any result is
        // delivered.
        getSupportLoaderManager().initLoader(0, null, this);
        initView();
    }

    private void initActionBar() {
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        actionBar.setTitleView(getResources().getString(R.string.txt_bar_title_message));
        actionBar.setLeftViewImg(R.mipmap.back);
        actionBar.setRightTV(getResources().getString(R.string.txt_bar_clear_message));
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                MessageActivity.this.finish();
            }

            @Override
            public void rightImgClick() {
            }

            @Override
            public void rightTVClick() {
                showDelAllDialog(MessageActivity.this);
            }

            @Override
            public void openNewsClick() {
            }
        });
    }

    private void initView() {
        messageListView = (SwipeMenuListView) findViewById(R.id.collection_listview);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(this);
        // The from/to arrays bind source, title and image to the row views, and
        // MessageCursorAdapter overrides how each one is shown. messageCursor holds whatever the
        // loader has delivered so far, which is null before the first result.
        messageAdapter = new MessageCursorAdapter(this, R.layout.message_list_item,
                messageCursor, new String[]{"source", "title", "image"},
                new int[]{R.id.txt_message_source, R.id.txt_message_title, R.id.img_message}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        messageListView.setAdapter(messageAdapter);

        // The order of the addMenuItem calls fixes the index that onMenuItemClick receives: the
        // grey edit item is index 0 and the red delete item is index 1.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // 编辑
                SwipeMenuItem editItem = new SwipeMenuItem(MessageActivity.this);
                editItem.setBackground(new ColorDrawable(Color.rgb(160, 160, 160)));
                // 90 dp is converted to pixels for the current screen, and both items use the same
                // width.
                editItem.setWidth(dp2px(90));
                editItem.setTitle("编辑");
                editItem.setTitleSize(18);
                editItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(editItem);

                // 删除
                SwipeMenuItem deleteItem = new SwipeMenuItem(MessageActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        messageListView.setMenuCreator(swipeMenuCreator);

        // 点击事件
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The list position is used directly as the cursor position, because the adapter
                // shows the cursor rows in order. Columns 6 and 2 are source and title in the
                // loader projection.
                if (messageCursor.moveToPosition(position)) {
                    String source = messageCursor.getString(6); //source
                    String title = messageCursor.getString(2); //title
                    switch (index) {
                        case 0: // 编辑
                            rename(title, source);
                            break;

                        case 1: // 删除主题
                            // The selection matches on title, so every row with the same title is
                            // removed, not only the swiped one.
                            getContentResolver().delete(
                                    WebURLContentProvider.MESSAGE_CONTENT_URI,
                                    "title" + " = ?",
                                    new String[] {title});
                            break;
                    }
                }
            }
        });

        // 监听事件
        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    /**
     * applyDimension multiplies by the display density, and the cast truncates the result. For
     * example, 90 dp is 180 px at density 2.0 and 135 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 编辑标题
     * @param title
     * @param source
     */
    private void rename(String title, String source) {
        // The dialog is pre-filled with the current title and source, and the caret is placed at
        // the end of the title. On confirm, both edited values are written to every row whose
        // title equals the old title. Cancel closes the dialog without writing anything.
        LayoutInflater factory = LayoutInflater.from(MessageActivity.this);
        final View dialogView = factory.inflate(R.layout.editview_message, null);
        final EditText titleEdit = (EditText) dialogView.findViewById(R.id.editTitle);
        final EditText sourceEdit = (EditText) dialogView.findViewById(R.id.editSource);
        titleEdit.setText(title);
        titleEdit.setSelection(title.length());
        sourceEdit.setText(source);
        new AlertDialog.Builder(MessageActivity.this).setView(
                dialogView).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentValues values = new ContentValues();
                        values.put("title", titleEdit.getText().toString());
                        values.put("source", sourceEdit.getText().toString());
                        String where = "title=?";
                        // The old title is the selection key, so after a rename, later lookups by
                        // title use the new value.
                        String[] titles = { title };
                        getContentResolver().update(
                                WebURLContentProvider.MESSAGE_CONTENT_URI, values, where,
                                titles);
                    }

                }).setNegativeButton("取消", null).show();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection order defines the column indexes used elsewhere in this class: 0 _id, 1
        // url, 2 title, 3 title_bar, 4 image, 5 isbrowsed, 6 source, 7 activity_page, 8 data.
        // Sorting by _id descending puts the highest _id at position 0.
        cursorLoader = new CursorLoader(this, messageUri, new String[]{
                "_id",
                "url",
                "title",
                "title_bar",
                "image",
                "isbrowsed",
                "source",
                "activity_page",
                "data"}, null,
                null, "_id desc");
        return cursorLoader;
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is kept in this field because the click handlers and the adapter overrides
        // read the current row from here rather than from the adapter.
        messageCursor = data;
        messageAdapter.swapCursor(data);
        // An empty result shows the no-message view, inflating the stub on first use. A non-empty
        // result hides that view, but only if it was ever inflated.
        if (data.getCount() == 0) {
            if (noMessageStub == null) {
                noMessageStub = (ViewStub)findViewById(R.id.no_collection);
                noMessageStub.inflate();
            } else {
                noMessageStub.setVisibility(View.VISIBLE);
            }
        } else {
            if (noMessageStub != null) {
                noMessageStub.setVisibility(View.GONE);
            }

        }

        // Under the descending _id sort, the last position holds the lowest _id. With 50 rows, for
        // example, the row at position 49 supplies the title, and every row with that title is
        // deleted.
        if (messageAdapter.getCount() >= MAX_MESSAGES) {
            //大于最大信息条数，把最后一条删除
            messageCursor.moveToLast();
            String title = messageCursor.getString(2); //title
            getContentResolver().delete(
                    WebURLContentProvider.MESSAGE_CONTENT_URI,
                    "title" + " = ?",
                    new String[] {title});
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter's cursor and the shared reference are cleared together, so neither the list
        // nor the click handlers read the cursor the loader is releasing.
        messageAdapter.swapCursor(null);
        messageCursor = null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press opens the same rename dialog as the edit swipe item. Returning true
        // consumes the event, so onItemClick does not also run.
        if (messageCursor.moveToPosition(position)) {
            String source = messageCursor.getString(6); //source
            String title = messageCursor.getString(2); //title
            rename(title, source);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is queried again by title to read url, activity_page, title_bar and data, which
        // are indexes 0, 2, 3 and 4 of this projection. If no row matches, the defaults remain: an
        // empty url and page 0.
        if (messageCursor.moveToPosition(position)) {
            String title = messageCursor.getString(2); //title;
            //查询取得url和activityPage
            Cursor cur = getContentResolver().query(WebURLContentProvider.MESSAGE_CONTENT_URI,
                    new String[]{"url", "title",
                            "activity_page", "title_bar",
                            "data"},
                    "title=?", new String[]{title}, null);
            String url = "";
            int activityPage = 0;
            String titleBar = "";
            String data = "";
            if (cur.moveToNext()) {
                activityPage = cur.getInt(2);
                titleBar = cur.getString(3);
                url = cur.getString(0);
                data = cur.getString(4);
            }
            cur.close();
            // 跳转前标记为已读
            ContentValues values = new ContentValues();
            values.put("isbrowsed", 1);
            getContentResolver().update(WebURLContentProvider.MESSAGE_CONTENT_URI, values, "title=?", new String[] {title});

            // activity_page selects the target screen. Values 0 and 1 both open
            // VerticalDetailActivity with the url, but only 0 also passes title_bar. Value 2 opens
            // CommonSearchResultActivity, and 3 parses data as JSON into a ListItem and passes it
            // as a Parcelable. Any other value starts nothing.
            switch (activityPage) {
                case 0: //web
                {
                    Intent intent = new Intent();
                    intent.setClass(this, VerticalDetailActivity.class);
                    intent.putExtra("pushUrl", url);
                    intent.putExtra("title", titleBar);
                    startActivity(intent);
                    break;
                }
                case 1: //news
                {
                    Intent currIntent = new Intent(this,
                            VerticalDetailActivity.class);
                    currIntent.putExtra("pushUrl", url);
                    startActivity(currIntent);
                    break;
                }
                case 2: //search_result
                {
                    Intent currIntent = new Intent(this,
                            CommonSearchResultActivity.class);
                    currIntent.putExtra("pushUrl", url);
                    startActivity(currIntent);
                    break;
                }
                case 3: //video
                {
                    // 跳转视频播放页面
                    ListItem listItem = JSON.parseObject(data, ListItem.class);
                    Intent intent = new Intent(this, NewsVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("videoInfo", listItem);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
            }

        }
    }

    /**
     * 清除所有消息
     *
     * @param context
     */
    public static void showDelAllDialog(final Activity context) {
        // The method is static so any Activity can show this dialog. The clear button deletes
        // through the message URI with a null selection and null arguments, so no row filter is
        // passed to the provider. The neutral button only closes the dialog, and setIcon(0) passes
        // no icon resource.
        new AlertDialog.Builder(context)
                .setTitle(R.string.action_confirm_clear)
                .setIcon(0)
                .setPositiveButton(R.string.action_clear,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // delete all messages
                                context.getContentResolver().delete(
                                        WebURLContentProvider.MESSAGE_CONTENT_URI, null,
                                        null);

                            }
                        })
                .setNeutralButton(R.string.action_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // cancel
                            }
                        }).create().show();

    }


    /**
     * Changes how the bound columns are shown for each row. It reads isbrowsed, source and image
     * straight from messageCursor, which is the cursor being bound and is already moved to the
     * current row.
     */
    private class MessageCursorAdapter extends SimpleCursorAdapter {

        /**
         * Title colours captured from the first title view bound. A view tinted for a read row can
         * be reused for an unread row, and this lets the colour be reset.
         */
        private ColorStateList defaultTitleColors;

        public MessageCursorAdapter(Context context, int layout, Cursor c,
                                    String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public void setViewText(TextView v, String text) {
            // Only the first title view seen sets the default, before any tint has been applied to
            // it.
            if (v.getId() == R.id.txt_message_title && defaultTitleColors == null) {
                defaultTitleColors = v.getTextColors();
            }
            // Column 5 is isbrowsed. A value of 1 gives the read colour, and any other value
            // restores the captured default.
            if (v.getId() == R.id.txt_message_title && messageCursor.getInt(5) == 1) {
                v.setTextColor(MessageActivity.this.getResources().getColor(R.color.title_isBrowsed));
                v.setText(text);
            } else if (v.getId() == R.id.txt_message_title) {
                v.setTextColor(defaultTitleColors);
                super.setViewText(v, text);
            } else if (v.getId() == R.id.txt_message_source) {
                // Visibility is reset first because row views are reused. A null or empty source
                // then hides the view instead of showing blank text.
                v.setVisibility(View.VISIBLE);
                String source = messageCursor.getString(6);
                if (source == null || (source != null && source.equals(""))) {
                    v.setVisibility(View.GONE);
                } else {
                    super.setViewText(v, text);
                }
            } else {
                super.setViewText(v, text);
            }
        }

        @Override
        public void setViewImage(ImageView view, String value) {
            if (view.getId() == R.id.img_message) {
                // Column 4 is image. The view is made visible again for reused rows and hidden
                // when the URL is null or empty. Otherwise the image is loaded through
                // ImageLoader, with the placeholder shown while loading and on error.
                view.setVisibility(View.VISIBLE);
                String thumb = messageCursor.getString(4);

                if (TextUtils.isEmpty(thumb)) {
                    view.setVisibility(View.GONE);
                } else {
                    ImageLoader.with(MessageActivity.this)
                            .load(thumb)
                            .placeholder(R.mipmap.news_placeholder)
                            .error(R.mipmap.news_placeholder)
                            .into(view);
                }
            } else {
                // Any other ImageView falls back to SimpleCursorAdapter's default image binding.
                super.setViewImage(view, value);
            }
        }
    };

}
