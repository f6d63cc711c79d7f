/*
 * Shows a first-run guide as four full-page images in a ViewPager and leaves it when the last
 * image is tapped. imageData builds one ImageView per image before the adapter is set, and the
 * adapter reuses those same views for its pages. Tapping the last page either just finishes, when
 * the first-launch flag is already cleared, or clears the flag through setGuided and opens
 * MainActivity.
 */
package com.veldalio.so.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldalio.so.R;
import com.veldalio.utility.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页第一次启动时引导模块
 * 
 */
public class GuideViewActivity extends BaseActivity {


    private ViewPager vp;
    // 定义一个ImageView数组对象
    private ImageView[] imageViews;
    private int[] drawables;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guideview);
		vp = (ViewPager) findViewById(R.id.viewpager);
		// Must run before setAdapter, since the adapter reads drawables and imageViews.
		imageData();
		vp.setAdapter(new ViewPagerAdapter());
		vp.setCurrentItem(0);
	}
    private void imageData() {
        // 将要分页显示的View装入数组中
        drawables = new int[]{R.mipmap.guide_help01, R.mipmap.guide_help02,
                R.mipmap.guide_help03, R.mipmap.guide_help04};
        // One ImageView per drawable, in the same order, so page i always shows guide image i.
        imageViews = new ImageView[drawables.length];
        
        for (int i = 0; i < drawables.length; i++) {
            ImageView img = new ImageView(this);
            imageViews[i] = img;
            imageViews[i].setBackgroundResource(drawables[i]);
        }
    }
    /**
	 * 点击进入主页面
	 */
	private void setGuided()
	{
		// The flag is cleared before MainActivity starts, so the guide is skipped on later
		// launches; finish() removes this activity so Back does not return to it.
		SharedPreferencesUtil.setAppIsFirstLauched(false);
		final Intent it = new Intent(GuideViewActivity.this, MainActivity.class);
		startActivity(it);
		finish();
	}
    /**
     * 定义适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only detaches the view; it stays in imageViews and is added again when the page
            // comes back.
            ImageView view = imageViews[position];
            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getCount() {
            return drawables.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        // 实例化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            // 给ViewPager添加ImageView
            try {
                // A view with no parent is added; one still attached elsewhere is only removed in
                // this call.
                if (imageViews[position].getParent() == null) {
                    ((ViewPager) container).addView(imageViews[position], 0);
                } else {
                    ((ViewGroup) imageViews[position].getParent())
                            .removeView(imageViews[position]);
                }
            } catch (Exception ex) {
            }
          //为最后一个Guide页面设置点击事件
            if(position==imageViews.length-1){
           
                imageViews[position].setOnClickListener(new View.OnClickListener(){
    				@Override
    				public void onClick(View v) {
    					boolean isFirstIn = SharedPreferencesUtil.getAppIsFirstLauched();
    					if (!isFirstIn) {
    						finish();
    					} else {
    				
    						setGuided();
    					}		
    				}
                	
                });
            }
            
            // position is always below getCount(), so the modulo leaves it unchanged, e.g. 3 % 4 =
            // 3.
            return imageViews[position % imageViews.length];
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics agent records this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
