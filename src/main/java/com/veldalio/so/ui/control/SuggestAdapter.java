/*
 * List adapter that shows strings as rows, used both for live suggestions and for search history,
 * with isSuggest choosing the row icon. Rows reuse views through ViewHolder. Each row's trailing
 * button gets the shared listener plus its position as a tag. SuggestButtonListener turns a button
 * click back into that position and passes it to the subclass's suggestButtonOnClick.
 */
package com.veldalio.so.ui.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.R;

import java.util.List;

/**
 * 智能提示器
 */
public class SuggestAdapter extends BaseAdapter {
    private List<String> mSuggestList;
    private LayoutInflater mInflater;
    private SuggestButtonListener mSuggestButtonListener;
    private boolean isSuggest;

    public SuggestAdapter(Context context, List<String> suggestList,
                          SuggestButtonListener suggestButtonListener, boolean isSuggest) {
        // The list is kept by reference, so changes the owner makes show up after
        // notifyDataSetChanged.
        mSuggestList = suggestList;
        mInflater = LayoutInflater.from(context);
        mSuggestButtonListener = suggestButtonListener;
        this.isSuggest = isSuggest;
    }

    public int getCount() {
        return mSuggestList.size();
    }

    public Object getItem(int position) {
        return mSuggestList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New row views are inflated without a parent and get a holder stored as their tag.
            // Recycled views reuse that holder instead of looking up their children again.
            convertView = mInflater.inflate(R.layout.suggest_listitem, null);
            holder = new ViewHolder();
            holder.suggestIcon = (ImageView) convertView
                    .findViewById(R.id.suggest_icon);
            holder.suggestText = (TextView) convertView
                    .findViewById(R.id.suggest_text);
            holder.suggestButton = (ImageButton) convertView
                    .findViewById(R.id.suggest_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.suggestText.setText(mSuggestList.get(position));
        // The listener and tag are reset on every bind because recycled rows change position. For
        // example, a view moved from row 0 to row 7 must report 7 when clicked.
        holder.suggestButton.setOnClickListener(mSuggestButtonListener);
        holder.suggestButton.setTag(position);
        if (isSuggest) {// 如果是智能提示adapter，icon和历史adapter不同
            holder.suggestIcon.setBackgroundResource(R.mipmap.search_icon);
        } else {
            holder.suggestIcon.setBackgroundResource(R.mipmap.search_history_icon);
        }

        return convertView;
    }

    public static abstract class SuggestButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unboxes the Integer position tag that getView set on the button.
            int position = (Integer) v.getTag();
            suggestButtonOnClick(position, v);
        }

        public abstract void suggestButtonOnClick(int arg1, View v);

    }

    public static class ViewHolder {
        public ImageView suggestIcon;
        public TextView suggestText;
        public ImageButton suggestButton;
    }
}
