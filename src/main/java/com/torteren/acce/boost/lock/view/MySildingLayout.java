/*
 * Lets a finger drag the parent view to the right and, on release, either animates it back to 0 or
 * slides it out and reports the finish. onLayout must run before any touch, because it captures
 * the parent and the width that onTouch and both scroll helpers use. While dragging, onTouch
 * scrolls the parent directly. ACTION_UP starts the Scroller, and computeScroll applies its steps
 * frame by frame until it calls the listener and resets the parent.
 */
package com.torteren.acce.boost.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 向右滑动关闭的布局：拖动时滚动父布局，超过三分之一宽度松手后滑出并通知结束
 */
public class MySildingLayout extends RelativeLayout implements View.OnTouchListener {

	private Scroller scroller;
	private int layoutWidth;
	private ViewGroup parentView;
	private boolean isFinish;
	private boolean isDragging;
	private int downX, lastX;
	private int touchSlop;
	private OnSildingFinishListener onSildingFinishListener;

	public MySildingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public MySildingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void scrollRight() {
		// For width 900 released at scroll -400, delatX is 500, so the scroll runs from -400 by
		// -499 to -899 over 500 ms, one millisecond per pixel.
		int delatX = layoutWidth + parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, -delatX + 1, 0, Math.abs(delatX));
		postInvalidate();
	}

	private void scrollOrigin() {
		int delatX = parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, -delatX, 0, Math.abs(delatX));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			// isFinish is cleared before the callback, so the listener runs once per slide-out; a
			// slide back leaves it false and calls nothing.
			if (scroller.isFinished() && onSildingFinishListener != null && isFinish) {
				isFinish = false;
				onSildingFinishListener.onSildingFinish();
				// the lock screen reuses this view: put it back in place
				parentView.scrollTo(0, 0);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			parentView = (ViewGroup) getParent();
			layoutWidth = getWidth();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = (int) e.getRawX();
			break;
		case MotionEvent.ACTION_MOVE: {
			int mvX = (int) e.getRawX();
			int delatX = lastX - mvX;
			lastX = mvX;
			if (Math.abs(mvX - downX) > touchSlop) {
				isDragging = true;
			}
			if (mvX - downX >= 0 && isDragging) {
				parentView.scrollBy(delatX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				isDragging = false;
				// -layoutWidth / 3 truncates toward zero: width 1000 gives -333, so a release at
				// -340 slides out and one at -330 goes back.
				if (parentView.getScrollX() <= -layoutWidth / 3) {
					isFinish = true;
					scrollRight();
				} else {
					scrollOrigin();
					isFinish = false;
				}
			}
			break;
		}
		return true;
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}
}
