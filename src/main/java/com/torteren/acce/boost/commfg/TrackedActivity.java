/*
 * Base activity that reports resume/pause and page start/end to MobclickAgent under the subclass's
 * simple name. It also counts started instances in startedCount.
 */
package com.torteren.acce.boost.commfg;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class TrackedActivity extends Activity {

    private static final String TAG = TrackedActivity.class.getSimpleName();
    /**
     * Static and shared by all subclasses. It rises in onStart and falls in onStop, so a value
     * above zero means at least one subclass is between those calls.
     */
    protected static int startedCount = 0;



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }


    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
    }


    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
    }



}
