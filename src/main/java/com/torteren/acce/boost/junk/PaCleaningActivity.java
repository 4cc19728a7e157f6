/*
 * Plays the cleaning animation, then hands over to PaCleanFinishActivity. onCreate reads the size
 * and unit from the launching intent. It then starts a sideways shake of the collection image and
 * a countdown of the size label from the total to 0. When the shake ends on its own,
 * launchFinishScreen passes the size and unit on and closes this activity. Ad slot 29 is preloaded
 * in onCreate, shown in onResume and released in onDestroy.
 */
package com.torteren.acce.boost.junk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.main.PaApplication;

public class PaCleaningActivity extends TrackedActivity {

    private int totalSize;
    private String sizeUnit;
    private TextView sizeText;
    /**
     * Counts repeats after the first play. With 3, the shake runs 4 × 2000 = 8000 ms and the
     * countdown 3 × 2000 = 6000 ms, so the label reaches 0 two seconds before the finish screen
     * opens.
     */
    private int repeatCount = 3; // 最高

    private ViewGroup adContainer;
    private ObjectAnimator shakeAnimator;
    private ValueAnimator countAnimator;

    /**
     * Both colours are resolved once at class load through PaApplication.getAppContext, which must
     * already return a context by then.
     */
    private static final int mainColor = Color.parseColor(
            PaApplication.getAppContext().getString(R.string.main_color));
    private static final int scanBgColor = PaApplication.getAppContext().getResources().getColor(R.color.scan_bg);

    private void startShakeAnimation() {
        ImageView imageView = (ImageView) findViewById(R.id.junk_cleaning_collection);
        // Keyframes are relative to the current x: centre, 300 px left, centre, 300 px right,
        // centre, played over 2000 ms at constant speed.
        float x = imageView.getX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(""),
                x, x - 300, x, x + 300, x);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeatCount);
        // RESTART replays every repeat from the first keyframe.
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached when the shake finishes; onDestroy removes this listener first, so a
                // cancel there does not open the finish screen.
                launchFinishScreen();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        shakeAnimator = animator;
        animator.start();
    }

    private void startCountAnimation() {
        // Uses the default interpolator, so the count slows near both ends instead of falling at a
        // constant rate.
        ValueAnimator va = ValueAnimator.ofInt(totalSize, 0);
        final int duration = 2000 * repeatCount;
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (Integer) animation.getAnimatedValue();
                sizeText.setText("" + v);
            }
        });
        countAnimator = va;
        va.start();
    }

    private void launchFinishScreen() {
        Intent intent;
        intent = new Intent(PaCleaningActivity.this, PaCleanFinishActivity.class);
        // The size is sent as text: totalSize followed directly by the unit string.
        intent.putExtra(StringDecoder.decode(""), totalSize + sizeUnit);
        intent.putExtra(StringDecoder.decode(""), PaJunkCleanActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), false);
        // Forwards the KEY_UPPER_P flag from the launching intent, defaulting to false.
        intent.putExtra(StringConstants.KEY_UPPER_P, getIntent().getBooleanExtra(StringConstants.KEY_UPPER_P, false));

        startActivity(intent);
        // Finishing here keeps Back on the finish screen from returning to this animation.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AdCacheService.preloadAd(29);
        setContentView(R.layout.activity_junk_cleaning);
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        sizeText = (TextView) findViewById(R.id.junk_cleaning_size);
        // totalSize defaults to 0 when absent. The unit extra must be present, since the next line
        // calls equals on it.
        totalSize = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sizeUnit = getIntent().getStringExtra(StringDecoder.decode(""));
        // Small totals in this unit shorten the run to repeatCount 1, giving a 2000 ms countdown
        // and a 4000 ms shake.
        if (totalSize < 50 && sizeUnit.equals(StringDecoder.decode(""))) repeatCount = 1;
        startShakeAnimation();
        startCountAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shakeAnimator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise start the finish screen from a destroyed activity.
            shakeAnimator.removeAllListeners();
            shakeAnimator.cancel();
        }
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        try
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(29);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AdCacheService.showAdInto(29, adContainer);
    }
}
