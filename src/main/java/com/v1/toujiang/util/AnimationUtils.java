/*
 * Scales a view's height and opacity down to zero together over 800 ms, keeping the running set in
 * one static field so each new call first cancels the previous one.
 */
package com.v1.toujiang.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
	private static AnimatorSet animsSet = null;

	/*
	 * 花朵和垃圾桶缩小至0
	 */
	public static void flowerAndRubbishAnimProcess(View animView, Animator.AnimatorListener animatorListener) {
		// Cancelling first lets only one such animation run at a time, and the listener is
		// attached to each newly built set.
		clearAnimation();
		if(animsSet == null)
		{
			animsSet = new AnimatorSet();
			animsSet.playTogether(ObjectAnimator.ofFloat(animView, "scaleY",new float[] { 1.0F, 0.8F, 0.6F, 0.4F, 0.2F, 0.1F, 0.0F }),ObjectAnimator.ofFloat(animView, "alpha",new float[] { 1.0F, 0.8F, 0.6F, 0.4F, 0.2F, 0.1F, 0.0F }));
			animsSet.addListener(animatorListener);
		}
		animsSet.setDuration(800L).start();
	}
	
	public static void clearAnimation()
	{
		if(animsSet != null)
		{
			animsSet.cancel();
		}
		animsSet = null;
	}
}
