/*
 * A carousel of focus images. setFocusData builds one FouceItemView per bean, and an adapter with
 * a near-endless count maps each position back onto those views by modulo, so swiping forward
 * wraps around. The pager is half the screen wide with a negative page margin, so neighbouring
 * pages overlap, and MyTransformation scales them. ImageHandler moves to the next page every 3000
 * ms; dragging pauses it, the idle state resumes it, and each page selection updates its counter.
 * Pending messages are cleared on detach, and rotation is scheduled again on attach when there is
 * more than one item.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;

import java.util.ArrayList;

/**
 * 首页焦点图。
 */
public class FocusViewPager extends ViewPager {

    /**
     * The single ImageHandler instance; handleMessage posts through this field, which refers to
     * the same object.
     */
    public ImageHandler handler;

    private Context mContext;
    private ArrayList<ChannelFocusBean> mFocusList = new ArrayList<>();
    private ArrayList<FouceItemView> mFocusView = new ArrayList<>();
    private int pagerWidth;


    public FocusViewPager(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FocusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen gives a 540-pixel pager.
        pagerWidth = (int) (width * 1.0f / 2);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // If no layout params exist yet, new ones are made with the half-screen width and full
        // height; otherwise only the width is replaced.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(pagerWidth, LayoutParams.MATCH_PARENT);
        } else {
            lp.width = pagerWidth;
        }

        setLayoutParams(lp);
        // A margin of -30 pixels pulls neighbouring pages over the current one. An offscreen limit
        // of 1 keeps one page on each side built.
        setPageMargin(-30);
        setOffscreenPageLimit(1);
        setPageTransformer(true, new MyTransformation());
        handler = new ImageHandler(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With exactly one item every touch is consumed and ignored, so the single image cannot be
        // swiped onto copies of itself; an empty list and lists of several items pass touches
        // through.
        if (mFocusList != null && mFocusList.size() != 1) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFocusList != null && mFocusList.size() > 1 && handler != null) {
            // Pending updates are removed first, so a view attached again does not end up with two
            // ticks that would double the rotation speed.
            handler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                    ImageHandler.MSG_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Clearing all messages stops rotation while the pager is off screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置焦点图数据
     *
     * @param focusList
     */
    public void setFocusData(final ArrayList<ChannelFocusBean> focusList) {
        // An empty list gives an adapter with no pages, so instantiateItem never takes a modulo
        // by a zero mFocusView.size().
        mFocusView.clear();
        // The beans are copied into this class's own list, so later edits to the caller's list do
        // not change the pager.
        mFocusList.clear();
        mFocusList.addAll(focusList);

        for (ChannelFocusBean channelFocusBean : focusList) {
            FouceItemView focusItemView = new FouceItemView(mContext);
            focusItemView.setData(channelFocusBean.getImage_url(), channelFocusBean.getTitle());
            mFocusView.add(focusItemView);
        }

        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Integer.MAX_VALUE positions make forward paging effectively endless, while an
                // empty list gives zero pages.
                return mFocusView.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Example with 3 views: position 7 gives 7 % 3 = 1, so the second view is shown; a
                // negative result would be moved back into the range 0 to 2.
                int modPos = position % mFocusView.size();
                if (modPos < 0) {
                    modPos += mFocusView.size();
                }

                View view = mFocusView.get(modPos).getView();
                // With only two items, the three live pages (offscreen limit 1) map onto two
                // views, so the same view can be asked for twice and must first be pulled out of
                // its current parent.
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                container.addView(view);
                return view;
            }
        });

        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mFocusList != null && mFocusList.size() > 1 && handler != null) {
                    // The new position goes in arg1, so the handler continues rotation from the
                    // page the user landed on.
                    handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED,
                            position, 0));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mFocusList != null && mFocusList.size() > 1 && handler != null) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // MSG_KEEP_SILENT queues nothing itself, and handleMessage removes the
                            // pending update first, so dragging halts rotation.
                            handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Automatic moves also end in IDLE, so this can queue a tick beside
                            // one already pending. The next handleMessage removes the extra tick
                            // before acting.
                            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                                    ImageHandler.MSG_DELAY);
                            break;
                        default:
                            break;
                    }
                }
            }
        });


        // Rotation starts only for more than one item; a tick left over from an earlier
        // setFocusData call is pruned by the next handleMessage.
        if (mFocusList != null && mFocusList.size() > 1 && handler != null) {
            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                    ImageHandler.MSG_DELAY);
        }
    }


    /**
     * 焦点图自动轮播控制。
     */
    public class ImageHandler extends Handler {
        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_KEEP_SILENT = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
         * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
         * 则应该播放的是第一页，如果继续按照原来的第二页播放，则导致界面的不适。
         */
        protected static final int MSG_PAGE_CHANGED = 4;

        //轮播间隔时间
        protected static final long MSG_DELAY = 3000;

        //当前页
        private int currentItem = 0;
        /**
         * The pager advanced by MSG_UPDATE_IMAGE; it is the FocusViewPager that created this
         * handler.
         */
        private ViewPager viewPager;

        protected ImageHandler(ViewPager pager) {
            viewPager = pager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。

            if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
                handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            // Any message that arrives before the delay runs out cancels the queued tick,
            // including the MSG_PAGE_CHANGED sent on each page selection. The next IDLE scroll
            // state then queues a fresh tick.
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // currentItem only moves up from 0 or from the last selected page; for
                    // example, after the user lands on page 5 the next tick shows page 6.
                    currentItem++;
                    viewPager.setCurrentItem(currentItem);
                    //准备下次播放
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    // Restarts rotation after the same 3000 ms delay.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

    public class MyTransformation implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;


        @Override
        public void transformPage(View view, float position) {
            // Scale is 1 minus the distance from the centre, with a floor of 0.85. Position 0
            // gives 1, position 0.1 gives 0.9, and 0.15 or beyond gives 0.85.
            float currentSize = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Pages further left than -1 keep whatever scale they had last.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
            } else if (position < 0) { // [-1,0] //让0视为中心点，逐渐变大，逐渐变小
                view.setScaleX(currentSize);
                view.setScaleY(currentSize);
            } else if (position >= 0 && position < 1) { // [0,1]
                view.setScaleX(currentSize);
                view.setScaleY(currentSize);
            } else if (position >= 1) { // (1,+Infinity]
                view.setScaleX(currentSize);
                view.setScaleY(currentSize);
            }
        }
    }
}
