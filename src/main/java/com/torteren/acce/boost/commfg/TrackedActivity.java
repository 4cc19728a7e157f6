package com.torteren.acce.boost.commfg;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class TrackedActivity extends Activity {

    private static final String TAG = TrackedActivity.class.getSimpleName();
    protected static int startedCount = 0;



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
        MobclickAgent.b(this.getClass().getSimpleName());
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        MobclickAgent.a(this.getClass().getSimpleName());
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
