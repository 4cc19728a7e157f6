/*
 * A TextView that reports itself as focused at all times by overriding isFocused, while its four
 * constructors only forward to the matching TextView constructors.
 */
package com.torteren.acce.ads.efdsel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeForeverTextView extends TextView {
	public MarqueeForeverTextView(Context context) {
		super(context);
	}

	public MarqueeForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeForeverTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public MarqueeForeverTextView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * TextView runs marquee scrolling only while focused, so always returning true lets a marquee
	 * keep moving without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
