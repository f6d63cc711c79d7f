/*
 * Lists search results of three kinds in one ListView: suggestion or history rows, contacts, and a
 * board row with a load-more button. getItemViewType maps each model's getType() to a layout type,
 * getView inflates that layout once and keeps a ButterKnife holder in the view's tag, and later
 * binds reuse it. Contact and board clicks call the presenter of the hosting activity, so the
 * context passed in must be an InputSearchActivity.
 */
package com.veldalio.so.ui.view.inputsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.search.InputSearchBaseModel;
import com.veldalio.so.common.entity.search.InputSearchContactInfo;
import com.veldalio.so.ui.component.InputSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class InputSearchHybridAdapter extends BaseAdapter
{

	private List<InputSearchBaseModel> list = new ArrayList<InputSearchBaseModel>();

	private LayoutInflater mInflater;

	private Context mContext;
	private static final int LAYOUT_CONTRACT = 1;
	private static final int LAYOUT_BOARD = 2;
	private static final int LAYOUT_ONLINE = 0;
	/**
	 * Picks the icon for suggestion rows: the search icon when true, the history icon when false.
	 */
	private boolean isSuggest = false;

	public InputSearchHybridAdapter(Context context, List<InputSearchBaseModel> list, boolean isSuggest)
	{
		this.mContext = context;
		this.list = list;
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isSuggest = isSuggest;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Matches the three layout values 0 to 2, which the list needs to recycle each kind of row
		// separately.
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		int layoutType = LAYOUT_ONLINE;
		// Model type 1 is a suggestion row, 2 a contact, 3 a board; any other type falls back to
		// the suggestion layout.
		switch (list.get(position).getType())
		{
		case 1:
			layoutType = LAYOUT_ONLINE;
			break;

		case 2:
			layoutType = LAYOUT_CONTRACT;
			break;

		case 3:
			layoutType = LAYOUT_BOARD;
			break;

		default:
			break;
		}
		return layoutType;
	}

	public void addItem(List<InputSearchBaseModel> list)

	{
		// Replaces the list reference without notifying; the caller must call notifyDataSetChanged
		// for the rows to change.
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		int type = getItemViewType(position);
		ViewHolderOnline holderOnline = null;
		ViewHolderBoard holderBoard = null;
		ViewHolderContract holderContact = null;

		if (convertView == null)
		{
			// The cases 0, 1 and 2 are LAYOUT_ONLINE, LAYOUT_CONTRACT and LAYOUT_BOARD.
			switch (type)
			{
			case 0:

				convertView = mInflater.inflate(R.layout.suggest_listitem, parent, false);

				holderOnline = new ViewHolderOnline(convertView);
				convertView.setTag(holderOnline);
				break;

			case 1:

				convertView = mInflater.inflate(R.layout.contact_listitem, null);

				holderContact = new ViewHolderContract(convertView);
				convertView.setTag(holderContact);

				break;

			case 2:
				convertView = mInflater.inflate(R.layout.input_search_item_board, null);
				holderBoard = new ViewHolderBoard(convertView);
				convertView.setTag(holderBoard);
				break;
			default:
				break;
			}
		}
		else
		{
			// A recycled view comes from a row of the same type, so its tag holds the matching
			// holder.
			switch (type)
			{
			case 0:
				holderOnline = (ViewHolderOnline)convertView.getTag();
				break;
			case 1:
				holderContact = (ViewHolderContract)convertView.getTag();
				break;
			case 2:
				holderBoard = (ViewHolderBoard)convertView.getTag();
				break;

			default:
				break;
			}
		}
		switch (type)
		{
		case 0:

			InputSearchBaseModel mContent = (InputSearchBaseModel)getItem(position);

			holderOnline.suggestText.setText(mContent.keyWord);
			// Stores the row position on the button's tag, so code that receives the button can
			// tell which row it belongs to.
			holderOnline.suggestButton.setTag(position);

			if (isSuggest)
			{
				holderOnline.suggestIcon.setBackgroundResource(R.mipmap.search_icon);
			}
			else
			{
				holderOnline.suggestIcon.setBackgroundResource(R.mipmap.search_history_icon);
			}

			break;

		case 1:

			// Items of model type 2 must be InputSearchContactInfo instances, or this cast fails.
			final InputSearchContactInfo contact = (InputSearchContactInfo)getItem(position);
			holderContact.cName.setText(contact.name);
			holderContact.cNumber.setText(contact.number);

			holderContact.dialbtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((InputSearchActivity)mContext).presenter.gotoDialActivity(contact);
				}
			});

			// The dial button and the rest of the row both call gotoDialActivity with this
			// contact.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((InputSearchActivity)mContext).presenter.gotoDialActivity(contact);
				}
			});
			break;
		case 2:
			holderBoard.moreBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((InputSearchActivity)mContext).presenter.showAllSuggestListFunc();
				}
			});
			break;
		default:
			break;

		}
		return convertView;
	}

	/**
	 * ButterKnife.bind fills the annotated fields from the given view through the matching
	 * _ViewBinding class.
	 */
	class ViewHolderContract
	{
		@BindView(R.id.dial) ImageButton dialbtn;
		@BindView(R.id.name) TextView cName;
		@BindView(R.id.number) TextView cNumber;

		public ViewHolderContract(View view)
		{
			ButterKnife.bind(this, view);
		}
	}

	class ViewHolderBoard
	{
		@BindView(R.id.btn_load_more) Button moreBtn;

		public ViewHolderBoard(View view)
		{
			ButterKnife.bind(this, view);
		}

	}

	/**
	 * Unlike the other two holders this one is static, so it keeps no reference to the adapter.
	 */
	public static class ViewHolderOnline
	{
		@BindView(R.id.suggest_icon) ImageView suggestIcon;
		@BindView(R.id.suggest_text) TextView suggestText;
		@BindView(R.id.suggest_button) ImageButton suggestButton;

		public ViewHolderOnline(View view)
		{
			ButterKnife.bind(this, view);
		}
	}

}
