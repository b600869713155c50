/*
 * Image view that the user drags with one finger and pinch-zooms with two, moving itself by
 * calling layout and setFrame directly. onTouchEvent sets mode (DRAG on first touch, ZOOM once a
 * second finger is more than 10px away) and hands moves to the drag or zoom step. On release the
 * view is snapped so its top is not below cutY, its bottom not above cutB, and horizontally it
 * stays inside or covers the screen, with a 500 ms TranslateAnimation sliding it from its old
 * spot. Screen size and crop box must be given first through a constructor or init, because the
 * snapping reads them.
 */
package com.v1.toujiang.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.v1.toujiang.util.Logger;

public class MakePhoCompleteTouchView extends ImageView {
	/**
	 * stop_x and stop_y hold the last raw screen touch point; start_x and start_y hold the touch
	 * offset from the view's corner, so stop minus start is where the view's left and top should
	 * go.
	 */
	private int start_x, start_y, stop_x, stop_y;
	/**
	 * Previous and current distance between two fingers, compared to decide the zoom direction.
	 */
	private float beforeLenght, afterLenght;
	private TranslateAnimation trans;
	static final int NONE = 0;
	private static final String TAG = "MakePhoCompleteTouchView";
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	/**
	 * Holds NONE, DRAG or ZOOM; BIGGER and SMALLER are only flags passed to setScale.
	 */
	private int mode = NONE;
	/**
	 * Zooming in stops once width or height reaches this multiple of the screen size, checked with
	 * integer division.
	 */
	public static final int maxScaleWidthRate = 3;
	public static final int maxScaleHeightRate = 3;;
	/**
	 * Each zoom step moves every edge by 4% of the current size, so width and height change by 8%
	 * per step.
	 */
	private float scale = 0.04f;
	/**
	 * Crop box in screen pixels; the snapping on release uses cutY and cutB as the vertical
	 * limits.
	 */
	public int cutX = 0;
	private int cutY = 0;
	public int cutW = 0;
	public int cutH = 0;
	private int cutB = 0;
	private int cutR = 0;
	/**
	 * Added to cutY in init; at 0 it leaves cutY unchanged.
	 */
	public final int OFFSETHEIGHT = 0;
	private int screenW;
	private int screenH;
	
	private int min_mesure_width;
	private ImageView cutiImageView;
	private int the_cutContainerLeft;
	private RelativeLayout holeRelativeLayout;
	private int the_holeContainerLeft;
	public MakePhoCompleteTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public MakePhoCompleteTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param w 屏幕宽度
	 * @param h 屏幕高度
	 * @param bitmap 相片
	 */
	public MakePhoCompleteTouchView(Context context, int w, int h, Bitmap bitmap) {
		super(context);
		
		this.setPadding(0, 0, 0, 0);
		
		this.screenW = w;
		this.screenH = h;
		
		// Bounds are set to the full screen at once so the view has a size before any touch; a
		// later layout pass from the parent can replace them.
		this.layout(0, 0, screenW, this.screenH);
		this.setImageBitmap(bitmap);
		
		this.setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * 
	 * @param context
	 * @param w 屏幕宽度
	 * @param h 屏幕高程
	 * @param bitmap 相片
	 * @param cutX 裁切框左坐标
	 * @param cutY 裁切框上坐标
	 * @param cutW 裁切框宽度
	 * @param cutH 裁切框高度
	 * @param cutR 裁切框右坐标
	 * @param cutB 裁切框下坐标
	 */
	public MakePhoCompleteTouchView(Context context, int w, int h,
			Bitmap bitmap, int cutX, int cutY, int cutW, int cutH, int cutR,
			int cutB) {
		super(context);
		
		
		this.setPadding(0, 0, 0, 0);
		
		
		this.screenW = w;
		this.screenH = h;
		
		this.layout(0, 0, screenW, this.screenH);
		this.setImageBitmap(bitmap);
		
		this.setScaleType(ScaleType.FIT_CENTER);
		
		
		this.cutX = cutX;
		this.cutY = cutY;
		this.cutW = cutW;
		this.cutH = cutH;
		this.cutR = cutR;
		this.cutB = cutB;
		
		
	}
	
	public MakePhoCompleteTouchView (Context context) {
		super(context);
		
	}
	
	/**
	 * Same setup as the full constructor, for a view that already exists; the bounds are set last,
	 * after the crop values.
	 */
	public void init(Context context, int w, int h,
			Bitmap bitmap, int cutX, int cutY, int cutW, int cutH, int cutR,
			int cutB){
		this.setPadding(0, 0, 0, 0);
		
		
		this.screenW = w;
		this.screenH = h;
		
		Logger.i(TAG, "screenW11=="+screenW+"screenH111=="+screenH);
		
		
		// bitmap must be non-null, since it is dereferenced here for logging.
		Logger.i(TAG, "bitmap.getwidth="+bitmap.getWidth()+"bitmap.getheight="+bitmap.getHeight());
		
		this.setImageBitmap(bitmap);
		
		this.setScaleType(ScaleType.FIT_CENTER);
		
		
		this.cutX = cutX;
		this.cutY = cutY;
		this.cutY = this.cutY + OFFSETHEIGHT;
		this.cutW = cutW;
		this.cutH = cutH;
		this.cutR = cutR;
		this.cutB = cutB;
		
		this.layout(0, 0, screenW, this.screenH);
	}

	public void setImageViewLayout(Bitmap bm){
		// Sets the bounds to the bitmap's own pixel size at the origin, without a layout pass.
		setFrame(0, 0, bm.getWidth(), bm.getHeight());
	}
	
	
	/**
	 * 记录最小宽度、外部布局和裁切框布局的左边距以及裁切视图
	 * 
	 * @param min_width
	 * @param the_holeContainerLeft :: 外部布局的左边距
	 * @param the_cutContainerLeft :: 裁切框布局的左边距
	 */
	public void setTheMinMesure (int min_width,int the_holeContainerLeft,int the_cutContainerLeft,ImageView cutImageView) {
		this.min_mesure_width = min_width;
		this.the_cutContainerLeft = the_cutContainerLeft;
		this.the_holeContainerLeft = the_holeContainerLeft;
		this.cutiImageView = cutImageView;
		
		
	}

	public void setHoleRelativeLayout (RelativeLayout hole) {
		this.holeRelativeLayout = hole;
	}
	
	/**
	 * Straight-line distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer index so multi-touch actions such as ACTION_POINTER_DOWN
		// match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		// 在手指触摸屏幕的时候被调用
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			
			Logger.i(TAG, "event.getRawY()="+event.getRawY());
			
			start_x = (int) event.getX();
			// start_x is in view coordinates and start_y is raw Y minus the view's top; the drag
			// step subtracts them from raw positions to get the new left and top.
			start_y = stop_y - this.getTop();
			if (event.getPointerCount() == 2)
				beforeLenght = spacing(event);
			break;
		// 手指在屏幕上移动时触发
		case MotionEvent.ACTION_MOVE:
			
			Logger.i(TAG, "ACTION_MOVE_gettop=="+this.getTop());
			
			if (mode == DRAG) {
				motionEventActionMoveDragProcess(event);
			} else if (mode == ZOOM) {
				motionEventActionMoveZoomProcess(event);;
			}
			break;

		// 手指离开屏幕时触发,也就是屏幕上只有一个点的时候触点离开，就调用
		case MotionEvent.ACTION_UP:
			motionEventActionUpProcess();
			break;
		// 当屏幕上已经有触点(手指)，再有一个触点压下屏幕时触发
		case MotionEvent.ACTION_POINTER_DOWN:
			// Two fingers 10px apart or closer are ignored, so the mode stays DRAG.
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
			// 当屏幕上已经有触点(手指)时，此方法有效
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends zooming, and the remaining finger does not drag
			// until a new ACTION_DOWN, because MOVE does nothing in NONE mode.
			mode = NONE;
			break;
		default:
			break;
		}
		// Returning true claims the whole gesture, so the later MOVE and UP events arrive here.
		return true;
	}

	/** 缩放处理方法 */
	public void motionEventActionMoveZoomProcess(MotionEvent event) {
		if (spacing(event) > 10f) {
			afterLenght = spacing(event);
			// Example: fingers go from 100 to 108px apart, the gap 8 is over 5, so one BIGGER step
			// runs and 108 becomes the new reference; changes of 5px or less are not applied and
			// build up until they pass the threshold.
			float gapLenght = afterLenght - beforeLenght;
			if (gapLenght == 0) {
				return;
			} else if (Math.abs(gapLenght) > 5f) {
				if (gapLenght > 0) {
					// Integer division: a 1000px-tall view on a 400px screen gives 2, under 3, so
					// it may grow; at 1200px it gives 3 and zooming in stops. Zooming out has no
					// lower limit here.
					if (this.getHeight() / screenH < maxScaleHeightRate
							&& this.getWidth() / screenW < maxScaleWidthRate)
						setScale(scale, BIGGER);
				} else {
					setScale(scale, SMALLER);
				}
				beforeLenght = afterLenght;

			}
		}
	}

	/** 拖动的过程处理方法 */
	public void motionEventActionMoveDragProcess(MotionEvent event) {
		// 只在与当前位置的偏移不超过固定距离时移动
		if (Math.abs(stop_x - start_x - this.getLeft()) < 88 &&
				Math.abs(stop_y - start_y - this.getTop()) < 85) {
			
			int top = stop_y - start_y;
			// The view is placed using the raw point from the previous event, and only then are
			// stop_x and stop_y updated, so each move takes effect one event later.
			setPosition(stop_x - start_x, stop_y - start_y, stop_x
					+ this.getWidth() - start_x, stop_y - start_y + this.getHeight()) ;
					stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
		}
		
	}

	/** 打印屏幕尺寸日志 */
	public void process () {
		Logger.i(TAG, "screenW=="+screenW+"screenH=="+screenH);
		
	}
	
	/**
	 * 手指抬起处理处理方法
	 */
	public void motionEventActionUpProcess() {
		Logger.i(TAG, "motion_111111getHeight="+this.getHeight());
		Logger.i(TAG, "motion_11111getWidth="+this.getWidth());
		
		Logger.i(TAG, "motion_getHeight="+this.getHeight());
		Logger.i(TAG, "motion_getWidth="+this.getWidth());
		
		// Vertical correction runs before horizontal; each method moves the view at once with
		// layout and returns how far it moved on its axis, which the animation uses as its start
		// offset.
		int	disY = moveOfHeightProcess();
		// 屏幕左右两边的超出边界处理：
		int disX = moveOfWidthProcess();

		if (disX != 0 || disY != 0) {
			// The animation starts at the old offset and ends at 0, so the view appears to slide
			// from where the finger left it. Example: top was 150 with cutY 100, so the view is
			// laid out at 100 and animates from +50 to 0.
			trans = new TranslateAnimation(disX, 0, disY, 0);
			trans.setDuration(500);
			this.startAnimation(trans);// 开始播放动画
		}
		mode = NONE;
	}

	public int moveOfWidthProcess () {
		
		int nMoveXSpace = 0;
		// A view no wider than the screen is kept fully inside it; a wider one is kept covering it
		// with no gap at either side. Example: screen 1080, width 1300, left -300 gives right 1000
		// < 1080, so the view moves to left -220 and -80 is returned.
		if (this.getWidth() <= screenW) {

			if (this.getLeft() < 0) {
				nMoveXSpace = this.getLeft();
				this.layout(0, this.getTop(), 0 + this.getWidth(),
						this.getBottom());
			} else if (this.getRight() > screenW) {
				nMoveXSpace = this.getWidth() - screenW + this.getLeft();
				this.layout(screenW - this.getWidth(), this.getTop(),
						screenW, this.getBottom());
			}

		} else {
			
			if (this.getLeft() > 0) {
				nMoveXSpace = this.getLeft();
				this.layout(0, this.getTop(), 0 + this.getWidth(),
						this.getBottom());
			} else if (this.getRight() < screenW) {
				nMoveXSpace = this.getWidth() - screenW + this.getLeft();
				this.layout(screenW - this.getWidth(), this.getTop(),
						screenW, this.getBottom());
			}

		}
		
		return nMoveXSpace;
	}

	/** 垂直位移 */
	public int moveOfHeightProcess () {
		int nMoveYSpace = 0;
		// 屏幕上下边的超出边界处理：
		if (this.getHeight() <= screenH) {

			 
			Logger.i(TAG, "moveOfHeightProcess_this.getTop="+this.getTop());
			Logger.i(TAG, "moveOfHeightProcess_this.cutY="+this.cutY);
			
			 
			
			// Both size branches apply the same rule, and the top check wins if both fail.
			// Example: bottom at 700 with cutB 800 returns -100 and moves the view down by 100.
			if (this.getTop() > this.cutY) {
				nMoveYSpace = this.getTop() - this.cutY;
				this.layout(this.getLeft(), this.cutY, this.getRight(),
						this.cutY + this.getHeight());
			}
	
			else if (this.getBottom() < this.cutB) {
				nMoveYSpace = this.getBottom() - this.cutB;
				this.layout(this.getLeft(), this.cutB
						- this.getHeight(), this.getRight(), this.cutB);
			}
		} else {
		
		
			if (this.getTop() > this.cutY) {
				nMoveYSpace = this.getTop() - this.cutY;
				this.layout(this.getLeft(), this.cutY, this.getRight(),
						this.cutY + this.getHeight());
			}
	
			else if (this.getBottom() < this.cutB) {
				nMoveYSpace = this.getBottom() - this.cutB;
				this.layout(this.getLeft(), this.cutB
						- this.getHeight(), this.getRight(), this.cutB);
			}
			
			
		}
		return nMoveYSpace;
	}

	private void setScale(float temp, int flag) {
		if (flag == BIGGER) {
			// Grows or shrinks around the center by moving all four edges; with temp 0.04 a
			// 500x400 view moves 20px per side horizontally and 16px vertically, becoming 540x432
			// when growing.
			this.setFrame(this.getLeft() - (int) (this.getWidth() * temp),
					this.getTop() - (int) (this.getHeight() * temp),
					this.getRight() + (int) (this.getWidth() * temp),
					this.getBottom() + (int) (this.getHeight() * temp));
		} else if (flag == SMALLER) {
			this.setFrame(this.getLeft() + (int) (this.getWidth() * temp),
					this.getTop() + (int) (this.getHeight() * temp),
					this.getRight() - (int) (this.getWidth() * temp),
					this.getBottom() - (int) (this.getHeight() * temp));
		}

	}

	/** 设置控件位置 */
	private void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}

	public void setLayout() {

		Logger.i(TAG, "set_cutH="+cutH);
		Logger.i(TAG, "set_getHeight="+this.getHeight());
		Logger.i(TAG, "cutX="+cutX);
		Logger.i(TAG, "cutY="+cutY);
		Logger.i(TAG, "cutW="+cutW);
		Logger.i(TAG, "cutH="+cutH);
		
		
		this.setScaleType(ScaleType.FIT_CENTER); // 自适应中心
		
		// Resets the view to full-screen bounds with FIT_CENTER, replacing any drag or zoom.
		this.layout(0, 0, screenW, this.screenH);

	}

	private void setLayouScale(int temp) {
		// Grows by temp times the current size, taking left and top from cutX and cutY, right from
		// the current right and bottom from cutB.
		this.setFrame(cutX - this.getWidth() * temp, cutY - this.getHeight()
				* temp, this.getRight() + this.getWidth() * temp, cutB
				+ this.getHeight() * temp);
	}
}
