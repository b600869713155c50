/*
 * Keeps a row of tab TextViews in step with a ViewPager. setViewPager hooks mPageListener onto the
 * pager and calls notifyDataSetChanged, which builds one tab per adapter page; tab clicks go back
 * to the pager through setCurrentItem. The listener's scroll callbacks store the position and
 * fraction that onDraw uses to slide the indicator and scrollToChild uses to keep the current tab
 * centred, while page selection restyles the tabs and is passed on to OnTabPageSelected. The style
 * setters and setNormalState only change fields and restyle the existing tabs.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager (titled by its adapter's page titles), with
 * a line under the selected tab that follows the pager's swipes. Tapping a tab shows its page. In
 * the normal state (over a picture) the tabs are white, otherwise dark with a blue selected tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabPageSelected {
        void onTabPageSelected(int position);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mPager;
    private OnTabPageSelected mOnTabPageSelected;
    private int mTabCount;
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from tab mCurrentPosition to the next one, as reported by
     * the pager; onDraw blends the indicator between the two tabs with it.
     */
    private float mCurrentPositionOffset;
    /**
     * Tab drawn in the selected style; unlike mCurrentPosition it changes only when a page is
     * selected, not during a swipe.
     */
    private int mSelectedPosition;
    private int mTextSize = 16;
    private int mSelTextSize = 16;
    private boolean mNormalState = false;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            if (position < mTabsContainer.getChildCount()) {
                // The offset is the swipe fraction times the current tab's width, so the strip
                // scrolls smoothly toward the next tab as the page moves.
                scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            if (mOnTabPageSelected != null) {
                mOnTabPageSelected.onTabPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the swipe settles, the current item's tab is centred with no offset, removing
            // any leftover partial scroll.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                scrollToChild(mPager.getCurrentItem(), 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Makes sure onDraw runs for this container so the indicator line is drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager keeps its swipes from also moving this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        this.mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnTabPageSelected(OnTabPageSelected onTabPageSelected) {
        this.mOnTabPageSelected = onTabPageSelected;
    }

    /**
     * Text size of the tabs, in sp.
     */
    public void setTextSize(int textSizeSp) {
        this.mTextSize = textSizeSp;
        updateTabStyles();
    }

    /**
     * Text size of the selected tab, in sp.
     */
    public void setSeltabTextSize(int textSizeSp) {
        this.mSelTextSize = textSizeSp;
        updateTabStyles();
    }

    public void setNormalState(boolean normalState) {
        this.mNormalState = normalState;
        updateTabStyles();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so with no pager or adapter the strip is left empty with mTabCount 0.
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            mTabCount = 0;
            return;
        }
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        mSelectedPosition = mPager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        // The scroll is posted because the new tabs have no positions or widths until layout has
        // run.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    // position is the tab index captured when the tab was built.
                    mPager.setCurrentItem(position);
                }
            }
        });
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
    }

    private int normalColor() {
        return mNormalState ? 0xccffffff : 0xff4a4a4a;
    }

    private int selectedColor() {
        return mNormalState ? 0xffffffff : 0xff2f7bff;
    }

    /**
     * Restyles every tab from mSelectedPosition, the size fields and the state colours; the
     * selected one gets mSelTextSize, the selected colour and fake bold.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View child = mTabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean selected = i == mSelectedPosition;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelTextSize : mTextSize);
                tab.setTextColor(selected ? selectedColor() : normalColor());
                tab.getPaint().setFakeBoldText(selected);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // Does nothing before tabs exist or for an index past the last tab, for example when the
        // pager reports a page the strip has not been rebuilt for.
        if (mTabCount == 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        // Centres the tab: with the tab at left 300 px, 100 px wide, offset 0 and a strip 400 px
        // wide, the target is 300 - (400 - 100) / 2 = 150. Negative targets, for tabs near the
        // start, are clamped to 0.
        int target = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        // The line spans the tab's text area, inset by the same padding each tab was given.
        float left = currentTab.getLeft() + mTabPadding;
        float right = currentTab.getRight() - mTabPadding;
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            float nextLeft = nextTab.getLeft() + mTabPadding;
            float nextRight = nextTab.getRight() - mTabPadding;
            // Linear blend toward the next tab: with an offset of 0.25, a left edge of 24 and the
            // next tab's at 124, left becomes 0.25 * 124 + 0.75 * 24 = 49.
            left = mCurrentPositionOffset * nextLeft + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextRight + (1f - mCurrentPositionOffset) * right;
        }
        mIndicatorPaint.setColor(selectedColor());
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }
}
