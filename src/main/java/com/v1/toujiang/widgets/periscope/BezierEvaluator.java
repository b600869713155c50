/*
 * Evaluates a cubic Bezier curve for a PointF animator: the two control points are fixed at
 * construction, and the animation's start and end values are the curve's endpoints.
 */
package com.v1.toujiang.widgets.periscope;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

	private PointF pointF1;// 控制点1
	private PointF pointF2;// 控制点2

	public BezierEvaluator(PointF pointF1, PointF pointF2) {
		this.pointF1 = pointF1;
		this.pointF2 = pointF2;
	}

	@Override
	public PointF evaluate(float t, PointF p0, PointF p3) {
		// At t = 0 this weight is 1, so the result is p0; at t = 1 it is 0, so the result is p3.
		float one = 1.0f - t;
		PointF pointF = new PointF();

		// 贝塞尔曲线公式
		pointF.x = one * one * one * p0.x + 3f * one * one * t * pointF1.x
				+ 3f * one * t * t * pointF2.x + t * t * t * p3.x;
		pointF.y = one * one * one * p0.y + 3f * one * one * t * pointF1.y
				+ 3f * one * t * t * pointF2.y + t * t * t * p3.y;

		return pointF;
	}

}
