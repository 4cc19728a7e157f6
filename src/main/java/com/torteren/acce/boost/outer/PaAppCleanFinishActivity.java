/*
 * Supplies the finish screen with its title resource and a page type read from the launching
 * intent, defaulting to 8, the same number PaAppCleanActivity attaches to its next intent.
 */
package com.torteren.acce.boost.outer;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.main.BaseFinishActivity;

public class PaAppCleanFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getPageType() {
        // Returns 8 when the launching intent has no such extra.
        return getIntent().getIntExtra(StringDecoder.decode(""), 8);
    }

}
