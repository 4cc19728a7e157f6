/*
 * Horizontal swipe-to-dismiss container that moves its parent's scroll position rather than
 * itself. Touches arrive through onTouch on whichever view setTouchView registered. Rightward
 * drags past the touch slop scroll the parent to negative X. On release, a Scroller animates the
 * parent either almost fully off to the right or back to zero. computeScroll drives that animation
 * frame by frame and reports onSlideOut once a slide-out finishes. parentView and layoutWidth come
 * from onLayout, so touches need a prior layout, and the slide listener must be set before any
 * touch, because onTouchDown and onSlideBack are called without a null check.
 */
package com.torteren.acce.boost.lock.unlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.Logger;

public class MyTipSildingLayout extends LinearLayout implements View.OnTouchListener {

	/**
	 * Animates parentView's scrollX; computeScroll reads its current position on every frame.
	 */
	private Scroller scroller;
	private int layoutWidth;
	private View touchView;
	private ViewGroup parentView;
	/**
	 * Set on release to choose between slide-out and slide-back; computeScroll reports onSlideOut
	 * only when it is true.
	 */
	private boolean isSlidOut;
	/**
	 * Becomes true once travel from downX exceeds touchSlop and stays true until ACTION_UP; it
	 * tells a drag apart from a tap.
	 */
	private boolean isDragging;
	/**
	 * Raw screen X: downX is the press point, and lastX is the previous move, used for incremental
	 * deltas.
	 */
	private int downX, lastX;
	private int touchSlop;
	private SlideListener slideListener;
	private OnClickListener clickListener;

	public MyTipSildingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public MyTipSildingLayout(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	private void slideOut() {
		// scrollX is negative after a rightward drag, so layoutWidth + scrollX is the distance
		// left. For example, width 600 and scrollX -250 give 350: the scroll runs from -250 by
		// -349 to -599, for 350 ms.
		int delatX = layoutWidth + parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, -delatX + 1, 0, Math.abs(delatX));
		postInvalidate();
	}

	private void slideBack() {
		// Returns scrollX to 0, taking one millisecond per pixel.
		int delatX = parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, -delatX, 0, Math.abs(delatX));
		slideListener.onSlideBack();
		postInvalidate();
	}

	private boolean isTouchViewAbsList() {
		return touchView instanceof AbsListView;
	}

	private boolean isTouchViewScrollView() {
		return touchView instanceof ScrollView;
	}

	@Override
	public void computeScroll() {
		// The call on which the Scroller finishes still returns true with isFinished set, so
		// onSlideOut fires once per completed slide-out; a finished slide-back is ignored because
		// isSlidOut is false.
		if (scroller.computeScrollOffset()) {
			parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				if (slideListener != null && isSlidOut) {
					slideListener.onSlideOut();
				}
			}
		}
	}

	public View getTouchView() {
		return touchView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Refreshed only when the layout changed; slideOut, slideBack and onTouch dereference
			// both values.
			parentView = (ViewGroup) getParent();
			layoutWidth = getWidth();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean onTouchEvent = true;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Raw screen coordinates stay fixed while the parent scrolls under the finger.
			lastX = downX = (int) e.getRawX();
			slideListener.onTouchDown();
			Logger.error(StringDecoder.decode(""),
						StringDecoder.decode(""));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int mvX = (int) e.getRawX();
			int delatX = lastX - mvX;
			lastX = mvX;
			// The slop is measured from the press point, not per move, so small jitter never
			// starts a drag.
			if (Math.abs(mvX - downX) > touchSlop) {
				isDragging = true;
				// set the event as touch cancel mode. when abslist is scrolling
				// , we should cancel the scroll action.
				if (isTouchViewAbsList()) {
					// For list views, a cancel copy of the event, with the pointer index in the
					// high bits, stops the list's own press and scroll handling.
					MotionEvent event = MotionEvent.obtain(e);
					int index = e.getActionIndex();
					int action = MotionEvent.ACTION_CANCEL | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					event.setAction(action);
					v.onTouchEvent(event);
				}
			}
			// Only positions at or right of the press point move the parent. Returning here keeps
			// scroll and list views from also receiving the move.
			if (mvX - downX >= 0 && isDragging) {
				parentView.scrollBy(delatX, 0);
				if (isTouchViewScrollView() || isTouchViewAbsList()) {
					return true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			Logger.error(StringDecoder.decode(""),
						StringDecoder.decode(""));
			if (isDragging) {
				isDragging = false;
				// The threshold is a third of the width: with width 600, scrollX -250 slides out
				// while -150 slides back.
				if (parentView.getScrollX() <= -layoutWidth / 3) {
					isSlidOut = true;
					slideOut();
				} else {
					slideBack();
					isSlidOut = false;
				}
			} else {
				// A release without a drag counts as a tap.
				if (clickListener != null) {
					clickListener.onClick(this);
				}
				return false;
			}
			break;
		}

		// Scroll and list views also get the event, and their result is returned; for other views
		// the event is consumed.
		if (isTouchViewScrollView() || isTouchViewAbsList()) {
			onTouchEvent = v.onTouchEvent(e);
		}
		return onTouchEvent;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stored so onTouch can fire it on a tap that was not a drag.
		this.clickListener = l;
		super.setOnClickListener(l);
	}

	public void setOnSildingListener(SlideListener listener) {
		slideListener = listener;
	}

	public void setTouchView(View v) {
		touchView = v;
		// TipWindow passes the layout itself, so it listens to its own touches.
		v.setOnTouchListener(this);
	}

	public static interface SlideListener {
		public void onSlideOut();

		public void onSlideBack();

		public void onTouchDown();
	}

}
