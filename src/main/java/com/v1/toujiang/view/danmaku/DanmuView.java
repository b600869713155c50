/*
 * Shows scrolling danmaku items in three stacked rows. Each adapter item becomes a DanmuEngine,
 * assigned to a row in turn, queued in mQueue and also kept in cacheQueue. A Timer thread polls
 * one engine per second, gets its view from the adapter if needed, and passes it to a main-thread
 * Handler that starts the animation unless it is already running. When the queue is empty and
 * repeat is on, the cached engines are queued again. Call setAdapter once, notifyDatasetChange
 * after the data grows, and release to stop the timer.
 */
package com.v1.toujiang.view.danmaku;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.v1.toujiang.R;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class DanmuView extends LinearLayout {
    private int mScreenWidth;//屏幕宽度

    /**
     * The number of row containers made by initView and used as the modulus when assigning items
     * to rows.
     */
    private int lineNum = 3;//初始化布局默认行数，默认是3行

    /**
     * Read from attribute index 0 of the DanmuView styleable when the view is built from XML.
     */
    private boolean repeat = false;//是否循环播放，默认false不开启

    private Timer timer = new Timer();
    /**
     * The Timer thread polls this queue while initQueue fills it on the main thread, so it is a
     * concurrent queue.
     */
    private Queue<Runnable> mQueue = new LinkedBlockingQueue<>();//消息队列
    private DanmuViewBaseAdapter baseAdapter;//适配器

    /**
     * Holds every engine created so far, in adapter order; its size tells initQueue which
     * positions already have engines.
     */
    private List<Runnable> cacheQueue = new CopyOnWriteArrayList<>();//消息缓存

    /**
     * Row height taken from the first item; 0 means it has not been measured yet.
     */
    private int measureHeight = 0;
    private boolean isPause = false;

    public DanmuView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        mContext = context;
        mScreenWidth = Utils.getScreenWidth(context);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        mContext = context;
        mScreenWidth = Utils.getScreenWidth(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DanmuView);
        repeat = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        for (int i = 0; i < lineNum; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT);
            relativeLayout.setLayoutParams(params);
            this.addView(relativeLayout, i);
        }
    }


    /**
     * Runs on the Timer's background thread once per second and takes at most one engine per run.
     * While paused nothing is polled, so items wait in the queue.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (baseAdapter != null && !isPause) {
                DanmuEngine runnable = (DanmuEngine) mQueue.poll();
                if (runnable != null) {
                    if (runnable.getItemView() == null) {
                        // A position at or past the adapter's count is dropped. The engine has
                        // already been polled, so it leaves mQueue but stays in cacheQueue.
                        if (runnable.getIndexOfQueue() >= baseAdapter.getCount()) {
                            return;
                        }
                        View view = baseAdapter.getView(runnable.getIndexOfQueue(), null);
                        runnable.setItemView(view);
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = runnable;
                    handler.sendMessage(msg);
                } else if(repeat){
                    mQueue.addAll(cacheQueue);
                }
            }
        }
    };


    /**
     * @param adapter 设置adapter到View
     */
    public void setAdapter(DanmuViewBaseAdapter adapter) {
        // Call this only once per view: it schedules the single TimerTask, and Timer throws
        // IllegalStateException for a task that is scheduled again or after release.
        baseAdapter = adapter;
        startScroll();
    }

    /**
     * 通知机制
     */
    public void notifyDatasetChange() {
        // Posting moves initQueue onto the main thread, so callers can notify from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                initQueue();
            }
        });
    }


    /**
     * 初始化消息队列
     */
    private void initQueue() {
        if (baseAdapter != null) {
            int count = baseAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Rows are assigned in turn: with 3 rows, items 0, 3 and 6 go to row 0, and items
                // 1, 4 and 7 go to row 1.
                int modIndex = i % lineNum;
                RelativeLayout container = (RelativeLayout) getChildAt(modIndex);
                // Only positions not yet cached get engines, so repeated calls add just the new
                // tail; with 5 cached and a count of 8, engines 5, 6 and 7 are created.
                if (i >= cacheQueue.size()) {
                    DanmuEngine danmuEngine = new DanmuEngine(mContext, container, i);
                    mQueue.add(danmuEngine);
                    cacheQueue.add(danmuEngine);
                }
            }
            if (count <= 0) {
                // A count of 0 drops every engine, so a later refill builds engines again from
                // position 0.
                cacheQueue.clear();
                mQueue.clear();
            } else if (measureHeight == 0) {
                // The first item's measured height sets the height of every row, and only once.
                View view = baseAdapter.getView(0, null);
                view.measure(0, 0);

                measureHeight = view.getMeasuredHeight();
                for (int i = 0; i < lineNum; i++) {
                    RelativeLayout container = (RelativeLayout) getChildAt(i);

                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, measureHeight);
                    container.setLayoutParams(params);
                    container.requestLayout();
                }
            }

        }
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        initQueue();
        // The first tick comes after 1 s, and then one item starts per second.
        timer.schedule(task, 1000, 1000);

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DanmuEngine runnable = (DanmuEngine) msg.obj;
            // Skips an engine whose earlier run is still animating, which can happen when repeat
            // queues it again before it leaves the screen.
            if (!runnable.isRunning()) {
                runnable.run();
            }
        }
    };

    /**
     * 释放资源
     */
    public void release() {
        // Stops polling; animations already started, and messages already posted to the handler,
        // still finish.
        timer.cancel();
        timer.purge();
    }

    private Context mContext;


    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }


    public boolean isPlaying(){
        return !isPause;
    }

    public void pause(){
        // Pausing stops the timer task from polling and hides the rows, while items already moving
        // keep animating unseen.
        isPause = true;
        setVisibility(View.INVISIBLE);
    }

    public void resume(){
        isPause = false;
        setVisibility(View.VISIBLE);
    }

}
