/*
 * Shows four full-screen guide images in a ViewPager, starting on the first page. Tapping the last
 * image clears the first-launch flag, opens MainActivity and closes this screen. Creating the
 * screen also turns the push preference on.
 */
package com.veldalio.so.ui.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.utility.PrefUtil;

/**
 * 用户引导view
 */
public class GuideViewActivity extends BaseActivity {

    private int[] guideImageIds;
    private ImageView[] guideViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideview);
        // Runs on every creation of this screen, before the pager is set up.
        PrefUtil.setIsPUSHOPEN(true);
        ViewPager container = (ViewPager ) findViewById(R.id.viewpager);
        initGuideViews();
        container.setAdapter(new GuidePagerAdapter());
        container.setCurrentItem(0);
    }

    /**
     * Builds one ImageView per image id up front; the adapter hands out these same views instead
     * of inflating pages.
     */
    private void initGuideViews() {
        guideImageIds = new int[]{
                R.mipmap.guide_help01,
                R.mipmap.guide_help02,
                R.mipmap.guide_help03,
                R.mipmap.guide_help04
        };
        guideViews = new ImageView[guideImageIds.length];
        for (int i = 0; i < guideImageIds.length; i++) {
            guideViews[i] = new ImageView(this);
            guideViews[i].setBackgroundResource(guideImageIds[i]);
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImageIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (guideViews[position].getParent() == null) {
                // The view is added at index 0 of the pager.
                container.addView(guideViews[position], 0);
            } else {
                ((ViewGroup) guideViews[position].getParent()).removeView(guideViews[position]);
            }
            // Only the last page gets a click listener, so only it ends the guide.
            if (position == guideViews.length - 1) {
                guideViews[position].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
            }
            // position is always below the array length here, so the modulo returns the same
            // index.
            return guideViews[position % guideViews.length];
        }

        private void finishGuide() {
            // Clears the first-launch flag before starting MainActivity; finish removes the guide
            // from the back stack.
            PrefUtil.setAppIsFirstLauched(false);
            startActivity(new Intent(GuideViewActivity.this, MainActivity.class));
            finish();
        }
    }
}
