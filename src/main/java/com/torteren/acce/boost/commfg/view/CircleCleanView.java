/*
 * Draws a light grey ring with a blue quarter arc that runs clockwise from the top.
 * startCleanAnimation spins the whole view through the given degrees in one second at a steady
 * rate. It reports start and end to an Animation.AnimationListener. The RotateAnimation is only
 * handed to that listener as its argument; the motion comes from the ObjectAnimator on the view's
 * rotation.
 */
package com.torteren.acce.boost.commfg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 快捷方式清理时旋转的圆环
 */
public class CircleCleanView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public CircleCleanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 200 by 100 view gets a stroke of 10 and bounds (10, 10, 190, 90), so the ring
		// is an oval when the view is not square.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(bounds, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		// Start angle -90 is the top and the sweep of 90 ends at the right, covering a quarter of
		// the ring.
		canvas.drawArc(bounds, -90, 90, false, paint);
	}

	// rotates the ring by the given degrees, then reports to the listener
	public void startCleanAnimation(int degrees, final Animation.AnimationListener listener) {
		final Animation rotation = new RotateAnimation(0, degrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// The rotation always starts at 0, so a second call jumps back before spinning again.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, degrees);
		animator.setDuration(1000L);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimationStart(rotation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd(rotation);
			}
		});
		animator.start();
	}
}
