/*
 * Binds a list of title strings to list rows, each a single TextView inflated from listitem_class.
 * Rows are recycled through a ViewHolder kept in the view's tag, and the row whose position equals
 * the static selectedId is drawn in a highlight colour.
 */
package com.veldalio.so.ui.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalio.so.R;

import java.util.List;

/**
 * ListView的Adapter，分类列表界面用到
 */
public class ClassAdapter extends BaseAdapter {

    /**
     * 所有分类标题的列表
     */
    private List<String> mClassList;
    private LayoutInflater mInflater;
    /**
     * Static, so one selected position is shared by every ClassAdapter; a change shows only when
     * getView runs again for the affected rows.
     */
    public static int selectedId = 0;

    public ClassAdapter(Context context, List<String> classList) {
        this.mClassList = classList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the slot, not the title, if the
        // list contents change.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_class, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.class_name);
            // Captured once at inflation so a recycled row that was highlighted can be restored to
            // its layout colours.
            holder.defaultColors = holder.nameView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(mClassList.get(position));

        // The matching row gets the highlight; every other row gets its inflated colours back.
        if (selectedId == position) {
            holder.nameView.setTextColor(Color.rgb(83, 141, 187));
        } else {
            holder.nameView.setTextColor(holder.defaultColors);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public ColorStateList defaultColors;
    }
}
