/*
 * Full-screen image pager fed by launchPhotoViewActivity, which packs the start index and url list
 * into the intent. initData reads them back, guards against a missing list or an out-of-range
 * index, and attaches PhotoPagerAdapter, which makes one ImageView per page and loads it with
 * Glide. showIndex writes the "n/total" label at start and on each page change, and hides it when
 * there are fewer than two images. A tap on any page closes the viewer.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.v1.toujiang.R;

import java.util.ArrayList;

/**
 * Full-screen image viewer: swipes through the given image urls, starting at the given index,
 * and shows "n/total". A tap on an image closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_URLS = "urls";

    private ViewPager mViewPager;
    private TextView mIndexView;
    private ArrayList<String> mUrls;
    private int mIndex;

    public static void launchPhotoViewActivity(Context context, int index, ArrayList<String> urls) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.photo_viewpager);
        mIndexView = (TextView) findViewById(R.id.photo_index);
    }

    @Override
    protected void initData() {
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // For example an index of 5 with 3 urls, or any index with no urls, falls back to 0.
        if (mIndex < 0 || mIndex >= mUrls.size()) {
            mIndex = 0;
        }
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.setCurrentItem(mIndex);
        // The label for the starting page is set here directly, rather than left to the
        // page-change listener.
        showIndex(mIndex);
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // Positions count from 0, so page 0 of 3 reads "1/3"; with one image or none the label is
        // hidden.
        if (mUrls.size() > 1) {
            mIndexView.setVisibility(View.VISIBLE);
            mIndexView.setText((position + 1) + "/" + mUrls.size());
        } else {
            mIndexView.setVisibility(View.GONE);
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as its key, so a plain reference
            // check matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The same icon shows while loading and when the load fails.
            Glide.with(PhotoViewActivity.this).load(mUrls.get(position))
                    .placeholder(R.drawable.ad_default_icon)
                    .error(R.drawable.ad_default_icon)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each page gets a new ImageView that is added here and removed again in destroyItem.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
