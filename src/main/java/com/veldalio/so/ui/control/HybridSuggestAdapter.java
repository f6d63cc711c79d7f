/*
 * Shows a list of BaseSearch items in three row layouts, chosen from each item's search type:
 * keyword rows, contact rows and a board row. getItemViewType maps the type code to a layout
 * index. getView uses that same index to create a holder or read one from the recycled view's tag,
 * and then to bind the row. Keyword rows tag their button with the row position so the shared
 * SuggestButtonListener can report which item was clicked. Contact rows open the dialer for the
 * contact's number.
 */
package com.veldalio.so.ui.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.search.BaseSearch;
import com.veldalio.so.common.entity.search.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes three row kinds in one list: online suggestions, contacts and a board row. The layout is
 * picked per item from its getSearchType code.
 */
public class HybridSuggestAdapter extends BaseAdapter
{
    /**
     * The layout indices must lie in 0 to getViewTypeCount() - 1, which is 0 to 2, because
     * ListView uses them to index its recycling pools.
     */
    private static final int LAYOUT_ONLINE = 0;
    private static final int LAYOUT_CONTRACT = 1;
    private static final int LAYOUT_BOARD = 2;

    /**
     * The constructor replaces this empty list with the caller's list, which is then read
     * directly.
     */
    private List<BaseSearch> list = new ArrayList<BaseSearch>();
    private SuggestButtonListener mSuggestButtonListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set once at construction and applied to every online row: true shows the search icon, false
     * shows the history icon.
     */
    private boolean isSuggest = false;

    /**
     * onClick unboxes the clicked view's tag as an Integer, so that view must carry its row
     * position as its tag; getView sets this on every bind. A missing tag fails while unboxing,
     * and any other tag type fails on the cast.
     */
    public static abstract class SuggestButtonListener implements View.OnClickListener
    {
        public abstract void onSuggestButtonClick(int listItemPosition, View clickedView);

        @Override
        public void onClick(View v)
        {
            onSuggestButtonClick((Integer) v.getTag(), v);
        }
    }

    public static class SuggestViewHolder
    {
        public ImageView iconView;
        public TextView textView;
        public ImageButton buttonView;
    }

    /**
     * Holds the views of a contact row, created when a contact row is inflated.
     */
    class ContactViewHolder
    {
        public TextView nameView;
        public TextView numberView;
        public ImageButton dialButton;
    }

    class BoardViewHolder
    {
        public Button moreButton;
    }

    /**
     * The raw List must hold BaseSearch items, and items whose search type is 2 must be
     * ContactInfo, or getView fails on a cast. The string passed to getSystemService is the value
     * of Context.LAYOUT_INFLATER_SERVICE.
     */
    public HybridSuggestAdapter(Context context, List lst, SuggestButtonListener suggestButtonListener, boolean isSuggest)
    {
        mContext = context;
        list = lst;
        mSuggestButtonListener = suggestButtonListener;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.isSuggest = isSuggest;
    }

    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // one view type per layout: online, contact, board
        return 3;
    }

    /**
     * Example: search type 3 maps to LAYOUT_BOARD (2), and any unknown code such as 0 or 7 falls
     * back to an online row.
     */
    @Override
    public int getItemViewType(int position)
    {
        int current = list.get(position).getSearchType();
        switch (current)
        {
        case 1:
            return LAYOUT_ONLINE;
        case 2:
            return LAYOUT_CONTRACT;
        case 3:
            return LAYOUT_BOARD;
        default:
            return LAYOUT_ONLINE;
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SuggestViewHolder holder = null;
        ContactViewHolder contactViewHolder = null;
        BoardViewHolder boardViewHolder = null;

        // The type is computed once and drives all three switches below, so creation, reuse and
        // binding always agree.
        int type = getItemViewType(position);

        // ListView recycles rows per view type, so a non-null convertView came from a row of this
        // same type and its tag holds the matching holder class.
        if (convertView == null)
        {
            switch (type)
            {
            case LAYOUT_ONLINE:
                holder = new SuggestViewHolder();
                convertView = this.mInflater.inflate(R.layout.suggest_listitem, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.suggest_icon);
                holder.textView = (TextView) convertView.findViewById(R.id.suggest_text);
                holder.buttonView = (ImageButton) convertView.findViewById(R.id.suggest_button);
                convertView.setTag(holder);
                break;
            case LAYOUT_CONTRACT:
                contactViewHolder = new ContactViewHolder();
                convertView = this.mInflater.inflate(R.layout.contact_listitem, null);
                contactViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                contactViewHolder.numberView = (TextView) convertView.findViewById(R.id.number);
                contactViewHolder.dialButton = (ImageButton) convertView.findViewById(R.id.dial);
                convertView.setTag(contactViewHolder);
                break;
            case LAYOUT_BOARD:
                boardViewHolder = new BoardViewHolder();
                convertView = mInflater.inflate(R.layout.item_board, null);
                boardViewHolder.moreButton = (Button) convertView.findViewById(R.id.morebtn);
                convertView.setTag(boardViewHolder);
                break;
            }
        }
        else
        {
            switch (type)
            {
            case LAYOUT_ONLINE:
                holder = (SuggestViewHolder) convertView.getTag();
                break;
            case LAYOUT_CONTRACT:
                contactViewHolder = (ContactViewHolder) convertView.getTag();
                break;
            case LAYOUT_BOARD:
                boardViewHolder = (BoardViewHolder) convertView.getTag();
                break;
            }
        }

        // Only online and contact rows are bound here; a board row is returned as inflated.
        switch (type)
        {
        case LAYOUT_ONLINE:
            BaseSearch baseSearch = (BaseSearch) getItem(position);
            holder.textView.setText(baseSearch.keyWord);
            // One listener instance serves every row. The tag is rewritten with the current
            // position on each bind, so a recycled button reports its present row rather than the
            // one it showed before.
            holder.buttonView.setOnClickListener(this.mSuggestButtonListener);
            holder.buttonView.setTag(Integer.valueOf(position));

            if (isSuggest)
            {
                holder.iconView.setBackgroundResource(R.mipmap.search_icon);
            }
            else
            {
                holder.iconView.setBackgroundResource(R.mipmap.search_history_icon);
            }

            break;
        case LAYOUT_CONTRACT:
            // The contact is final so the listeners below can capture it. New listeners are set on
            // every bind, so a recycled row dials the contact it now shows.
            final ContactInfo contact = (ContactInfo) getItem(position);
            contactViewHolder.nameView.setText(contact.name);
            contactViewHolder.numberView.setText(contact.number);
            contactViewHolder.dialButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext
                    // is not an Activity.
                    Uri uri = Uri.parse("tel:" + contact.number);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            });

            // A tap anywhere on a contact row does the same thing as the dial button.
            convertView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Uri uri = Uri.parse("tel:" + contact.number);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            break;
        }

        return convertView;
    }
}
