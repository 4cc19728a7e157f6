/*
 * Serves two prebuilt views to a ViewPager instead of inflating pages: position 0 is the space
 * page and position 1 the keyguard view. The page object returned is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.torteren.acce.boost.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LockPagerAdapter extends PagerAdapter {

	private View spaceView;
	private View keyguardView;

	public LockPagerAdapter(View keyguardView, View spaceView) {
		this.keyguardView = keyguardView;
		this.spaceView = spaceView;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Positions other than 0 and 1 add nothing and return null; getCount keeps the pager
		// within these two.
		switch (position) {
		case 0:// Space page
			view = spaceView;
			container.addView(view);
			break;
		case 1:// Keyguard view
			view = keyguardView;
			container.addView(view);
			break;
		}
		return view;
	}

}
