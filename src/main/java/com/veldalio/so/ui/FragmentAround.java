/*
 * Shows nearby businesses for one of four topics and a chosen category. Four top buttons pick the
 * topic, a horizontal list shows that topic's category strings from resource arrays, and the
 * vertical list shows businesses loaded for the selected category. Each load runs on a new
 * background thread: it requests the API around the current network location, parses the
 * "businesses" array into DianData, and posts the list to RefreshHandler, which swaps mDianList
 * and the list adapter. Button and category clicks go through refreshClassData as a message to
 * ClassRefreshHandler, which updates the categories and starts the next load.
 */
package com.veldalio.so.ui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.ui.control.ClassAdapter;
import com.veldalio.so.ui.control.DianAdapter;
import com.veldalio.so.ui.control.DianData;
import com.veldalio.so.ui.control.HorizontalListView;
import com.veldalio.utility.DemoApiTool;
import com.veldalio.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAround extends Fragment implements AdapterView.OnItemClickListener {
	private View layoutView;
	/**
	 * Both handlers are created in initResources on the thread running onCreateView, so their
	 * handleMessage runs there; being static, each new fragment instance replaces the previous
	 * handlers.
	 */
	static Handler mHandler;
	static Handler mClassHandler;

	private ListView mDianListView;
	private HorizontalListView mClassListView;
	private ClassAdapter mClassAdapter;
	private List<DianData> mDianList;
	private TextView[] mTopButton;
	/**
	 * The currently highlighted top button; its background is cleared when another topic is
	 * chosen.
	 */
	private TextView mLastTopButton;
	private List<String> mClassList;
	/**
	 * Row i holds topic i's category strings (0 food, 1 hotel, 2 shop, 3 fun); initClassData
	 * reassigns every row to its resource array, so the row length comes from the resource and not
	 * from the 5 allocated here.
	 */
	private String[][] mClassArray;

	private Toast mToast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layoutView = inflater.inflate(R.layout.fragment_find, container, false);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		initResources();
		
		Bundle args = getArguments();
		if(args != null) {
			args.getInt("topicId");
			args.getInt("classId");
		}
		
		// Always opens on topic 0, category 0; the argument values read above are not used.
		initClassData(0, 0);

		return layoutView;
	}

	private void initResources() {
		mHandler = new RefreshHandler();
		mClassHandler = new ClassRefreshHandler();

		mTopButton = new TextView[4];
		mTopButton[0] = (TextView) layoutView.findViewById(R.id.top_button_0);
		mTopButton[1] = (TextView) layoutView.findViewById(R.id.top_button_1);
		mTopButton[2] = (TextView) layoutView.findViewById(R.id.top_button_2);
		mTopButton[3] = (TextView) layoutView.findViewById(R.id.top_button_3);
		mTopButton[0].setOnClickListener(mTopButtonClickListener);
		mTopButton[1].setOnClickListener(mTopButtonClickListener);
		mTopButton[2].setOnClickListener(mTopButtonClickListener);
		mTopButton[3].setOnClickListener(mTopButtonClickListener);

		mClassListView = (HorizontalListView) layoutView
				.findViewById(R.id.class_list);
		mDianListView = (ListView) layoutView.findViewById(R.id.dian_list);

		mDianListView.setOnItemClickListener(this);
		mClassListView.setOnItemClickListener(mClassItemClickListener);
		mDianList = new ArrayList<DianData>();

		mClassArray = new String[4][5];

		mDianListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible and the list is scrolled off the top, e.g. 20
				// items, first visible 12, 8 visible: 12+8=20 shows it; firstVisibleItem != 0
				// stops it when the whole list fits on screen.
				if (visibleItemCount + firstVisibleItem == totalItemCount
						&& totalItemCount != 0 && firstVisibleItem != 0) {
					// One Toast is kept and reshown, so repeated scroll callbacks do not stack new
					// toasts.
					if (mToast == null) {
						mToast = Toast.makeText(layoutView.getContext(),
								"没有更多结果", Toast.LENGTH_SHORT);
					}
					mToast.show();
				}
			}
		});

	}

	/**
	 * topicId must be 0-3 and classId within that topic's row, or the array indexing below throws.
	 */
	private void initClassData(final int topicId, final int classId) {
		// 添加默认显示焦点
		mLastTopButton = mTopButton[topicId];
		mLastTopButton.setBackgroundColor(Color.argb(255, 241, 241, 241));

		mClassArray[0] = layoutView.getResources().getStringArray(
				R.array.find_food);
		mClassArray[1] = layoutView.getResources().getStringArray(
				R.array.find_hotel);
		mClassArray[2] = layoutView.getResources().getStringArray(
				R.array.find_shop);
		mClassArray[3] = layoutView.getResources().getStringArray(
				R.array.find_fun);

		mClassList = new ArrayList<String>();

		for (int i = 0; i < mClassArray[topicId].length; i++) {
			mClassList.add(mClassArray[topicId][i]);
		}

		mClassAdapter = new ClassAdapter(layoutView.getContext(), mClassList);
		mClassAdapter.selectedId = classId;
		mClassListView.setAdapter(mClassAdapter);
		((ClassAdapter) mClassListView.getAdapter()).notifyDataSetChanged();
		// 更新商户数据
		Thread dianThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread because loadDianData makes a network request.
				loadDianData(mClassArray[topicId][classId]);
			}
		});
		dianThread.start();
	}

	/**
	 * Synchronized so loads run one at a time; each builds a new list that replaces mDianList.
	 */
	private synchronized void loadDianData(String classData) {
		String apiUrl = "http://api.dianping.com/v1/business/find_businesses";
		String appKey = "YOUR_APP_KEY";
		String secret = "YOUR_APP_SECRET";
		// The location's latitude and longitude are the search center.
		Location l = Utils.getNetworkLocation(layoutView.getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("latitude", Double.toString(l.getLatitude()));
		params.put("longitude", Double.toString(l.getLongitude()));
		params.put("category", classData);
		params.put("platform", Integer.toString(2));
		// Requests at most 20 results within radius 2000.
		params.put("limit", Integer.toString(20));
		params.put("radius", Integer.toString(2000));
		final List<DianData> dianList = new ArrayList<DianData>();
		String response = DemoApiTool.requestApi(apiUrl, appKey, secret, params);
		try {
			JSONObject jo = new JSONObject(response);
			JSONArray jsonList = jo.getJSONArray("businesses");
			for (int i = 0; i < jsonList.length(); i++) {
				JSONObject temp = jsonList.getJSONObject(i);
				DianData dianData = new DianData();
				dianData.jsonPath(temp);
				dianList.add(dianData);
			}
			// Posted so the list and adapter are set on the thread that created mHandler. On a
			// JSONException nothing is posted and the previous list stays.
			mHandler.obtainMessage(0, dianList).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private final View.OnClickListener mTopButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each top button's tag must parse to an int topic index 0-3; passing 0 makes a newly
			// chosen topic open on its first category.
			final int selectId = Integer.valueOf(v.getTag().toString());
			mLastTopButton.setBackgroundColor(0);
			v.setBackgroundColor(Color.argb(255, 241, 241, 241));
			mLastTopButton = (TextView) v;
			refreshClassData(selectId, 0);
		}
	};

	private final AdapterView.OnItemClickListener mClassItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// A topic of -1 tells ClassRefreshHandler to keep the current category list and only
			// change the selection; arg2 is the clicked category's position.
			refreshClassData(-1, arg2);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row position indexes mDianList, which RefreshHandler sets together with the adapter,
		// so positions match the shown rows.
		Intent intent = new Intent(layoutView.getContext(), CommonSearchResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url",
				mDianList.get(arg2).url);
		layoutView.getContext().startActivity(intent);
	}

	/**
	 * Clears the previous highlight first because initClassData only sets the new one; the same
	 * topicId and classId range rules apply.
	 */
	public void switchClassData(final int topicId, final int classId) {

		mLastTopButton.setBackgroundColor(0);
		mTopButton[topicId].setBackgroundColor(Color.argb(255, 241, 241, 241));
		mLastTopButton = mTopButton[topicId];
		initClassData(topicId, classId);
	}

	/**
	 * Only packages the two ints into a message; the list update and load happen in
	 * ClassRefreshHandler on the handler's thread.
	 */
	private synchronized void refreshClassData(final int topicId,
			final int selectId) {
		// 切换分类
		Message msg = mClassHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("topicId", topicId);
		bundle.putInt("selectId", selectId);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	class RefreshHandler extends Handler {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Replacing the list and setting a fresh adapter in one step keeps onItemClick's
			// positions consistent with the displayed rows.
			mDianList = (List<DianData>) msg.obj;
			mDianListView.setAdapter(new DianAdapter(layoutView.getContext(),
					mDianList));
		}
	}

	class ClassRefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final int topicId = bundle.getInt("topicId");
			final int selectId = bundle.getInt("selectId");

			// 切换主题时重新填充分类列表
			if (topicId >= 0) {
				// Clears and refills the same list object that mClassAdapter holds, so
				// notifyDataSetChanged shows the new topic's categories.
				mClassList.clear();
				for (int i = 0; i < mClassArray[topicId].length; i++) {
					mClassList.add(mClassArray[topicId][i]);
				}
			}
			mClassAdapter.selectedId = selectId;
			mClassListView.setAdapter(mClassAdapter);
			mClassAdapter.notifyDataSetChanged();

			// 更新商户数据
			Thread dianThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// With a topic, the category comes from mClassArray, e.g. topic 2 and selectId
					// 0 load mClassArray[2][0]; with -1 it comes from the current mClassList at
					// the clicked position.
					if (topicId >= 0) {
						loadDianData(mClassArray[topicId][selectId]);
					} else {
						loadDianData(mClassList.get(selectId));
					}
				}
			});
			dianThread.start();
		}
	}

}
