/*
 * Configures BaseFinishActivity with the boost-finish title string and page type 3.
 */
package com.torteren.acce.boost.boost;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.main.BaseFinishActivity;

/**
 * 加速完成后的结果页面
 */
public class PaBoostFinishActivity extends BaseFinishActivity {

	@Override
	public int getTitleRes() {
		return R.string.boost_finish_clean;
	}

	@Override
	public int getPageType() {
		return 3;
	}
}
