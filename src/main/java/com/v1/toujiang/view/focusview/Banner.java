/*
 * Runs an image ViewPager in a loop by padding the list with one copy at each end: with more than
 * one image the adapter has count + 2 pages, page 0 showing the last image and page count + 1 the
 * first. When a swipe or auto-turn settles on a copy, the page listener jumps without animation to
 * the matching real page, and toRealPosition maps each pager page back to an image index for
 * loading, clicks, titles and indicators. The setters only store values; start builds the
 * indicator and adapter from them and begins auto-play, driven by a main-thread Handler and paused
 * or resumed by touches, attach and detach.
 */
package com.v1.toujiang.view.focusview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.view.focusview.listener.OnBannerListener;
import com.v1.toujiang.view.focusview.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless image carousel: the pages loop, turn by themselves every delay while not touched, and
 * report clicks by their position in the image list. Below the pages runs a bar with the title of
 * the current page and/or an indicator, as the style asks:
 * 0 nothing, 1 dots, 2 "n/N", 3 "n/N" with title, 4 title with dots, 5 title with dots on one line.
 * The indicator sits left (5), center (6) or right (7).
 */
public class Banner extends FrameLayout {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final TextView mNumIndicator;
    private final LinearLayout mDotIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mDensity;

    private final List<Object> mImageUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mIndicatorGravity = CENTER;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    /**
     * Set by start; until then touches and attaching to a window do not begin auto-play.
     */
    private boolean mStarted;
    /**
     * Pager page currently shown, counting the copy pages; 1 is the first real image.
     */
    private int mCurrentItem = 1;
    /**
     * Image index last passed to showPage; -1 forces the next call to update the bar.
     */
    private int mLastShown = -1;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            if (count > 1 && mAutoPlay) {
                // Moves to the next pager page, which may be the end copy that the idle handler
                // then jumps back from. The task reposts itself, so one removeCallbacks stops the
                // chain.
                mViewPager.setCurrentItem(mCurrentItem + 1, true);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        mBottomBar.setPadding(pad, dp(6), pad, dp(6));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xffffffff);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mDotIndicator = new LinearLayout(context);
        mDotIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mDotIndicator.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.addView(mDotIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(0xffffffff);
        mNumIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBottomBar.addView(mNumIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                showPage(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = mImageUrls.size();
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    // With 3 images, settling on page 0 (a copy of image 2) jumps to page 3, and
                    // page 4 (a copy of image 0) jumps to page 1; the jump is unanimated so the
                    // loop is not seen.
                    if (mCurrentItem == 0) {
                        mViewPager.setCurrentItem(count, false);
                    } else if (mCurrentItem == count + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.mIndicatorGravity = type;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.mDelayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer is created through its no-argument constructor; if that fails the
            // pager is left with no transformer.
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            mViewPager.setPageTransformer(false, null);
        }
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Shows new images and titles from the first page on.
     */
    public void update(List<?> imageUrls, List<String> titles) {
        setImages(imageUrls);
        setBannerTitles(titles);
        // start resets the adapter and position, so update always begins again at the first image.
        start();
    }

    /**
     * Builds the pages from the images and titles set so far and starts turning them.
     */
    public Banner start() {
        mStarted = true;
        // Cancels any pending turn so restarting never leaves two turn chains running.
        stopAutoPlay();
        mLastShown = -1;
        buildIndicator();
        mViewPager.setAdapter(new BannerPagerAdapter());
        int count = mImageUrls.size();
        // A single image gets one page at 0 without copies; more images begin at page 1, the first
        // real one.
        mCurrentItem = count > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentItem, false);
        // mLastShown makes this call and any selection event for the same image update the bar
        // only once.
        showPage(0);
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mTurnTask);
        // Removing first keeps at most one pending turn; nothing is posted with auto-play off or
        // fewer than two images.
        if (mAutoPlay && mImageUrls.size() > 1) {
            mHandler.postDelayed(mTurnTask, mDelayTime);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mTurnTask);
    }

    private int toRealPosition(int position) {
        int count = mImageUrls.size();
        if (count <= 1) {
            return 0;
        }
        // Page 1 maps to image 0; with 3 images page 0 gives (-1) % 3 = -1, corrected to 2, and
        // page 4 gives 3 % 3 = 0.
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    private void buildIndicator() {
        int count = mImageUrls.size();
        // Each style splits into three flags: a title for 3, 4 and 5, dots for 1, 4 and 5, and the
        // number for 2 and 3.
        boolean title = mBannerStyle == NUM_INDICATOR_TITLE || mBannerStyle == CIRCLE_INDICATOR_TITLE
                || mBannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean dots = mBannerStyle == CIRCLE_INDICATOR || mBannerStyle == CIRCLE_INDICATOR_TITLE
                || mBannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean num = mBannerStyle == NUM_INDICATOR || mBannerStyle == NUM_INDICATOR_TITLE;

        mTitleView.setVisibility(title ? VISIBLE : GONE);
        mNumIndicator.setVisibility(num && count > 0 ? VISIBLE : GONE);
        mDotIndicator.setVisibility(dots && count > 1 ? VISIBLE : GONE);
        mBottomBar.setBackgroundColor(title ? 0x44000000 : 0x00000000);
        mBottomBar.setVisibility(mBannerStyle == NOT_INDICATOR || count == 0 ? GONE : VISIBLE);
        // Indicator gravity only applies without a title; with one, the title takes the spare
        // width and the indicator follows it on the right.
        if (!title) {
            int gravity = mIndicatorGravity == LEFT ? Gravity.LEFT
                    : mIndicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
            mBottomBar.setGravity(gravity | Gravity.CENTER_VERTICAL);
        } else {
            mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        }

        mDotIndicator.removeAllViews();
        if (dots) {
            int size = dp(6);
            // One dot per image; showPage gives them their colours, so they stay blank until the
            // first page is shown.
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mDotIndicator.addView(dot, params);
            }
        }
    }

    private void showPage(int realPosition) {
        int count = mImageUrls.size();
        // Skips the update with no images or when the image index has not changed, as after
        // jumping from a copy page to its real page.
        if (count == 0 || realPosition == mLastShown) {
            return;
        }
        mLastShown = realPosition;
        // A missing title shows empty text, so fewer titles than images is allowed.
        mTitleView.setText(realPosition < mTitles.size() ? mTitles.get(realPosition) : "");
        // Numbers are 1-based: image index 0 of 3 reads "1/3".
        mNumIndicator.setText((realPosition + 1) + "/" + count);
        for (int i = 0; i < mDotIndicator.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == realPosition ? 0xffffffff : 0x88ffffff);
            mDotIndicator.getChildAt(i).setBackground(drawable);
        }
        onPageShown(realPosition, mImageUrls.get(realPosition));
    }

    /**
     * Called whenever another page (by its position in the image list) becomes the current one.
     */
    protected void onPageShown(int realPosition, Object imageUrl) {
    }

    protected ImageLoader getImageLoader() {
        return mImageLoader;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down pauses turning, and lifting or cancelling restarts the full delay, so a
        // page is not turned while it is being touched.
        if (mAutoPlay && mStarted) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if start has run; detaching stops the chain so the main-thread Handler does
        // not keep turning pages of a detached view.
        if (mStarted) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = mImageUrls.size();
            // Two extra pages hold the loop copies; zero or one image gets no copies.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is bound to its image index, so a copy page and its real page report the
            // same index on click.
            final int real = toRealPosition(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                // Without an image loader the page stays an empty ImageView.
                mImageLoader.displayImage(getContext(), mImageUrls.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(real);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
