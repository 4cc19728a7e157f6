/*
 * Completion screen for junk cleaning: gives BaseFinishActivity the junk-clean title and page type
 * 4.
 */
package com.torteren.acce.boost.junk;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.main.BaseFinishActivity;

public class PaCleanFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.junk_clean;
    }

    @Override
    public int getPageType() {
        return 4;
    }

}
