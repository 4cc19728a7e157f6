/*
 * Supplies BaseFinishActivity with the finished-clean title and page type 6 for the screen shown
 * after cleaning.
 */
package com.torteren.acce.boost.commfg;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.main.BaseFinishActivity;

/**
 * 清理完成后的结果页面
 * 
 */
public class PaQuickFinishActivity extends BaseFinishActivity {

	
	@Override
	public int getTitleRes() {
		return R.string.boost_finish_clean;
	}
	

	@Override
	public int getPageType() {
		return 6;
	}
}
