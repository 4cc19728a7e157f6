/*
 * Draws two centered ring images, a background ring with a foreground ring on top, and spins the
 * foreground ring on request. Every constructor builds the images and both rotations, so
 * startRotation and clearAnimation work however the view is created. MainActivity calls
 * startRotation on resume and clearAnimation on pause.
 */
package com.torteren.acce.boost.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torteren.acce.boost.R;

public class MainAnimationView extends FrameLayout {

    private ImageView bgRing;
    private ImageView ringImage;

    private RotateAnimation slowRotation;
    private RotateAnimation fastRotation;

    public MainAnimationView(Context context) {
        super(context);
        initAnimationViews();
    }

    public MainAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimationViews();
    }

    public MainAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimationViews();
    }

    public MainAnimationView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAnimationViews();
    }

    private void initAnimationViews() {
        addRingImages();
        initRotations();
    }

    private void addRingImages() {
        bgRing = new ImageView(getContext());
        bgRing.setImageResource(R.drawable.main_bg_range);
        bgRing.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams bgRingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bgRingParams.gravity = Gravity.CENTER;
        addView(bgRing, bgRingParams);

        // Added after bgRing, so it is drawn on top of it.
        ringImage = new ImageView(getContext());
        ringImage.setScaleType(ImageView.ScaleType.CENTER);
        ringImage.setImageResource(R.drawable.main_range);
        LayoutParams ringParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ringParams.gravity = Gravity.CENTER;
        addView(ringImage, ringParams);
    }

    /**
     * Both rotations turn a full circle about the image's center at constant speed and repeat 1000
     * times after the first run. fastRotation takes 5 s per turn, so one start lasts about 1001 ×
     * 5 s, roughly 83 minutes; slowRotation takes 10 s per turn.
     */
    private void initRotations() {

        slowRotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        slowRotation.setInterpolator(new LinearInterpolator());
        slowRotation.setRepeatCount(1000);
        slowRotation.setDuration(10000);


        fastRotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fastRotation.setInterpolator(new LinearInterpolator());
        fastRotation.setRepeatCount(1000);
        fastRotation.setDuration(5000);
    }

    public void startRotation() {
        if (ringImage != null && bgRing != null) {
            // Clearing first restarts the turn from 0 degrees instead of leaving an earlier run in
            // place.
            ringImage.clearAnimation();
            ringImage.startAnimation(fastRotation);
        }
    }

    @Override
    public void clearAnimation() {
        // A call on this view also stops the animations on both child images, not only on the view
        // itself.
        super.clearAnimation();
        if (ringImage != null && bgRing != null) {
            ringImage.clearAnimation();
            bgRing.clearAnimation();
        }
    }
}
