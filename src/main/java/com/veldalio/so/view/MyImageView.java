/*
 * Shows a two-icon mode picker inside a caller-supplied LinearLayout and applies the mode the user
 * picks. addImageView reads the stored mode type (0, 1 or 2), fills two new icons with the other
 * two modes and tags them 1 to 6. onClick is the one listener for both icons and the layout, and
 * it uses those tags to tell which view was tapped. Picking an icon updates the shown ImageView,
 * the MainActivity, the stored mode, the mode label and a toast, then removes the icons. Tapping
 * the layout itself (tag 10) shows or hides the picker, and the context must be a MainActivity
 * because onClick casts it.
 */
package com.veldalio.so.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.SharedPreferencesUtil;

public class MyImageView extends ImageView implements View.OnClickListener {
	
	/**
	 * Records which stored mode (0 to 2) the last addImageView call matched.
	 */
	private int indexTemp;
	/**
	 * The mode ImageView owned by the caller; onClick swaps its picture to show the chosen mode.
	 */
	private ImageView imageView;
	private TextView modeTextView;
	private Context context;
	private LinearLayout linearLayout=null;
	/**
	 * Counts picker toggles and option taps; the tag-10 case reads its parity to tell whether the
	 * icons are showing.
	 */
	private int index=0;
	/**
	 * The current pair of option icons, recreated by each addImageView call, so removeImageView
	 * only ever removes the latest pair.
	 */
	private ImageView imageView1,imageView2;
	/**
	 * Tags 1–2 are given in mode 0, 3–4 in mode 1 and 5–6 in mode 2, so one switch in onClick
	 * knows both the tapped icon and the mode it was offered from.
	 */
	private static final int ONE=1;
	private static final int TWO=2;
	private static final int THREE=3;
	private static final int FOUR=4;
	private static final int FIVE=5;
	private static final int SIX=6;
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}
	
	/**
	 * Stores the context and mode ImageView; addImageView assigns both again and must run before
	 * any click reaches onClick.
	 */
	public MyImageView(Context context,ImageView imageView){
		super(context);
		this.context=context;
		this.imageView=imageView;
		initView();
	}
	
	private void initView() {
		imageView1=new ImageView(context);
		imageView2=new ImageView(context);
		
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
		
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
	}

	/**
	 * Each call offers the two modes other than the stored one, matching what onClick sets: stored
	 * 0 (voice) offers scan and search, 1 (scan) offers search and voice, 2 (search) offers voice
	 * and scan.
	 */
	public void addImageView(final Context context,ImageView imageView,LinearLayout linearLayout,int index,TextView textView){

		this.imageView=imageView;
		this.linearLayout=linearLayout;
		this.context=context;
		this.modeTextView=textView;
		imageView1=new ImageView(context);
		imageView2=new ImageView(context);
		 // The first icon takes the mode ImageView's current measured size, which is 0 by 0 if
		 // that view has not been laid out yet; the 60px side margins apply to it only, while the
		 // second icon gets the layout's default params.
		 LinearLayout.LayoutParams linearParams 
	     = new LinearLayout.LayoutParams(imageView.getWidth(),
	             imageView.getHeight());
		 linearParams.leftMargin=60;
		 linearParams.rightMargin=60;
		 // A stored value outside 0 to 2 matches no branch, so both icons are added with no image
		 // and no tag.
		 int myIndex=SharedPreferencesUtil.getModeType();
		 if(myIndex==0){
			 Log.i("zl", "This is inde 0 ");
			 imageView1.setImageResource(R.drawable.home_setting_scan_grey);
			 imageView2.setImageResource(R.drawable.home_setting_search_grey);
			 imageView1.setTag(ONE);
			 imageView2.setTag(TWO);
			 indexTemp=0;
		 }

		if(myIndex==1){
			Log.i("zl", "This is index 1");
			imageView1.setImageResource(R.drawable.home_setting_search_grey);
			imageView2.setImageResource(R.drawable.home_setting_voice_grey);
			imageView1.setTag(THREE);
			imageView2.setTag(FOUR);
			indexTemp=1;
		}
		if(myIndex==2){
			Log.i("zl", "This is index 2");
			imageView1.setImageResource(R.drawable.home_setting_voice_grey);
			imageView2.setImageResource(R.drawable.home_setting_scan_grey);
			imageView1.setTag(FIVE);
			imageView2.setTag(SIX);
			indexTemp=2;
		}
		 linearLayout.addView(imageView1,linearParams);
		 linearLayout.addView(imageView2);
		 imageView1.setOnClickListener(this);
		 imageView2.setOnClickListener(this);
		 // The layout shares this listener; its tag 10 sends its taps to the toggle case in
		 // onClick.
		 linearLayout.setOnClickListener(this);
		 linearLayout.setTag(10);
		 
	}
	private void removeImageView(LinearLayout linearLayout){
		linearLayout.removeView(imageView1);
		linearLayout.removeView(imageView2);
	}

	@Override
	public void onClick(View v) {
		// The views routed here carry an Integer tag (1 to 6 or 10), which this cast relies on.
		int tag=(Integer) v.getTag();
		// Created with empty text, centered, and given its mode message inside each case.
		Toast toast=Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		switch (tag) {
		// Option cases follow one pattern: set the mode picture, tell MainActivity, persist the
		// mode (1 scan, 2 search, 0 voice), show the label and toast, then remove the icons and
		// collapse the layout; incrementing index marks the picker as hidden.
		case ONE:
			imageView.setImageResource(R.mipmap.home_setting_scan);
			((MainActivity) context).setVoiceButtonBkg(1);
			SharedPreferencesUtil.setModeType(1);
			modeTextView.setVisibility(View.VISIBLE);
			modeTextView.setText(R.string.modetext_scan);
			toast.setText(R.string.mode_toast_scan);
			toast.show();
			removeImageView(linearLayout);
			linearLayout.setGravity(Gravity.LEFT);
			linearLayout.setBackgroundColor(0xf5f5f5);
			index++;
			break;

		case TWO:
			imageView.setImageResource(R.mipmap.home_setting_search);
			((MainActivity) context).setVoiceButtonBkg(2);
			SharedPreferencesUtil.setModeType(2);
			modeTextView.setVisibility(View.VISIBLE);
			modeTextView.setText(R.string.modetext_search);
			toast.setText(R.string.mode_toast_search);
			toast.show();
			removeImageView(linearLayout);
			linearLayout.setGravity(Gravity.LEFT);
			linearLayout.setBackgroundColor(0xf5f5f5);
			index++;
			break;
		case THREE:
			imageView.setImageResource(R.mipmap.home_setting_search);
			((MainActivity) context).setVoiceButtonBkg(2);
			SharedPreferencesUtil.setModeType(2);
			
			modeTextView.setVisibility(View.VISIBLE);
			modeTextView.setText(R.string.modetext_search);
			toast.setText(R.string.mode_toast_search);
			toast.show();
			removeImageView(linearLayout);
			linearLayout.setGravity(Gravity.LEFT);
			linearLayout.setBackgroundColor(0xf5f5f5);
			index++;
			break;
		case FOUR:
			
			imageView.setImageResource(R.mipmap.home_setting_voice);
			((MainActivity) context).setVoiceButtonBkg(0);
			SharedPreferencesUtil.setModeType(0);
			modeTextView.setVisibility(View.VISIBLE);
			modeTextView.setText(R.string.modetext_voice);
			toast.setText(R.string.mode_toast_voice);
			toast.show();
			removeImageView(linearLayout);
			linearLayout.setGravity(Gravity.LEFT);
			linearLayout.setBackgroundColor(0xf5f5f5);
			index++;
			break;
		case FIVE:
			imageView.setImageResource(R.mipmap.home_setting_voice);
			((MainActivity) context).setVoiceButtonBkg(0);
			SharedPreferencesUtil.setModeType(0);
			modeTextView.setVisibility(View.VISIBLE);
			modeTextView.setText(R.string.modetext_voice);
			toast.setText(R.string.mode_toast_voice);
			toast.show();
			removeImageView(linearLayout);
			linearLayout.setGravity(Gravity.LEFT);
			linearLayout.setBackgroundColor(0xf5f5f5);
			index++;
			break;
		case SIX:
			imageView.setImageResource(R.mipmap.home_setting_scan);
			((MainActivity) context).setVoiceButtonBkg(1);
			SharedPreferencesUtil.setModeType(1);
			modeTextView.setVisibility(View.VISIBLE);
			modeTextView.setText(R.string.modetext_scan);
			toast.setText(R.string.mode_toast_scan);
			toast.show();
			removeImageView(linearLayout);
			linearLayout.setGravity(Gravity.LEFT);
			linearLayout.setBackgroundColor(0xf5f5f5);
			index++;
			break;

		// Trace, starting after an outside addImageView call with index 0: a layout tap at 0
		// (even) hides the icons and sets 1; the next tap (odd) re-adds them and sets 2; an option
		// tap from the shown state also moves even to odd. Even therefore means shown and odd
		// means hidden.
		case 10:
			// toggles between showing the mode choices and hiding them
			if(index%2==0){
				Log.i("zl", "This is 10 ");
				removeImageView(linearLayout);
				modeTextView.setVisibility(View.VISIBLE);
				linearLayout.setGravity(Gravity.LEFT);
				linearLayout.setBackgroundColor(0xf5f5f5);
				index++;
			}else{
				Log.i("zl", "This is 10 else");
				modeTextView.setVisibility(View.GONE);
				// Re-adding reads the stored mode again, so the new icons reflect any mode chosen
				// since the last time.
				addImageView(context, imageView, linearLayout, 0, modeTextView);
				linearLayout.setGravity(Gravity.CENTER);
				// The shown state is centered on white; every hiding path resets gravity to LEFT.
				linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				index++;
			}
			
				break;
		

		default:
			break;
		}
	
	}

}
