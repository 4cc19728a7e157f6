/*
 * Runs the home screen. It wires the feature tiles and the settings entry to their activities,
 * keeps an ad slot refreshed while the screen is visible, and on each resume may offer one prompt
 * to turn on a feature. onResume posts the ad refresh task and starts the ring rotation, and
 * onPause removes the task and clears the animation, so the two must stay paired. The prompt and
 * onClick share dialog and dialogType: bindDialogView records which feature the shown prompt
 * stands for, and the apply button turns that feature on. The lock screen may appear right after
 * resume when no prompt is visible, or later when the prompt is dismissed.
 */
package com.torteren.acce.boost.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.model.ToggleState;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.DeviceInfo;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.lock.LockScreenManager;
import com.torteren.acce.boost.setting.PaSettingActivity;
import com.torteren.acce.boost.softwaremanager.PaAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * Ad slot 1 is drawn into this container. The refresh callbacks are also posted on it, so
     * removing callbacks from it stops the refresh chain.
     */
    private FrameLayout adContainer;
    /**
     * The current feature prompt. showDialogIfNeeded replaces it on each call unless one is
     * already on screen. When no feature qualifies, it holds a Dialog that was never shown.
     */
    private Dialog dialog;
    private MainAnimationView aniView;
    /**
     * Feature code of the prompt last bound: 1 lock screen, 2 shortcut, 3 unlock clean, 4
     * notification toggle, 5 APK clean. It stays 0 until a prompt is bound, and onClick reads it
     * when apply is pressed.
     */
    private int dialogType = 0;
    private TextView scoreView;

    private ScrollView scrollView;
    private TextView settingEntry;

    // Refreshes the ad container every second until the activity finishes.
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            // The ad is shown before the finishing check, so one last showAd call still happens on
            // the tick that ends the loop.
            AdCacheService.showAd(1, MainActivity.this.adContainer);
            if (MainActivity.this.isFinishing()) {
                return;
            }
            // Reposts itself on the container's queue. onPause removes it with removeCallbacks,
            // and onResume starts a fresh chain with post.
            MainActivity.this.adContainer.postDelayed(this, 1000L);
        }
    };

    /**
     * Looks up the views in activity_main and routes clicks on the settings entry, the animated
     * ring and the three feature tiles to onClick. It must run after setContentView and before
     * onResume, which uses scoreView directly.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        settingEntry = (TextView) findViewById(R.id.setting_entry);
        scoreView = (TextView) findViewById(R.id.tv_score);
        settingEntry.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
        aniView = (MainAnimationView) findViewById(R.id.main_ani_view);
        aniView.setOnClickListener(this);
        findViewById(R.id.fl_junk_clean_upper).setOnClickListener(this);
        findViewById(R.id.fl_phone_boost).setOnClickListener(this);
        findViewById(R.id.fl_app_manager).setOnClickListener(this);
    }

    /**
     * Fills the shared prompt layout for one feature code and stores that code in dialogType so
     * the apply button knows what to enable. Code 1 keeps the layout's own icon and texts, codes 3
     * to 5 change only the two texts, and code 2 also swaps the icon. Any other code leaves
     * dialogType unchanged.
     */
    private void bindDialogView(View view, int type) {
        ImageView iconView = (ImageView) view.findViewById(R.id.dio_del);
        TextView titleView = (TextView) view.findViewById(R.id.tv_top);
        TextView descView = (TextView) view.findViewById(R.id.tv_below);
        switch (type) {
            case 1:
                this.dialogType = 1;
                return;
            case 2:
                this.dialogType = 2;
                iconView.setImageResource(R.drawable.quickicon);
                titleView.setText(R.string.setting_shortcut_title);
                descView.setText(R.string.setting_enable_shortcut_desc);
                return;
            case 3:
                this.dialogType = 3;
                titleView.setText(R.string.setting_unlock_title);
                descView.setText(R.string.setting_enable_unlock_desc2);
                return;
            case 4:
                this.dialogType = 4;
                titleView.setText(R.string.setting_notification_toggle_title);
                descView.setText(R.string.setting_notification_toggle);
                return;
            case 5:
                this.dialogType = 5;
                titleView.setText(R.string.apkclean_tip_title);
                descView.setText(R.string.apkclean_tip_des);
                return;
            default:
                return;
        }
    }

    /**
     * Shows the lock screen only when AdConfigUtil reports switch one or switch three as on.
     */
    private void showLockScreen() {
        if (AdConfigUtil.isSwitchOneOn(getApplicationContext()) || AdConfigUtil.isSwitchThreeOn(getApplicationContext())) {
            LockScreenManager.getInstance().show(this);
        }
    }

    // Shows a prompt for the first feature whose switch value is 2 and that is not enabled yet.
    private void showDialogIfNeeded() {
        // Returns early so a visible prompt is not replaced by a second one on a later resume.
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }
        this.dialog = new Dialog(this, R.style.dialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView;
        // The checks run in a fixed priority: unlock clean (3), lock screen (1), APK clean (5),
        // shortcut (2), notification toggle (4). For example, if switch three and switch two are
        // both 2 and neither feature is enabled, only the unlock clean prompt appears. The
        // shortcut prompt can then appear on a later resume once unlock clean is on.
        if (AdConfigUtil.getSwitchThree(getApplicationContext()) == 2 && !SettingsHelper.isUnlockCleanEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            bindDialogView(dialogView, 3);
        } else if (AdConfigUtil.getSwitchOne(getApplicationContext()) == 2 && !SettingsHelper.isLockScreenEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            bindDialogView(dialogView, 1);
        } else if (AdConfigUtil.getSwitchFive(getApplicationContext()) == 2 && !SettingsHelper.isApkCleanEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            bindDialogView(dialogView, 5);
        } else if (AdConfigUtil.getSwitchTwo(getApplicationContext()) == 2 && !SettingsHelper.isShortcutEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            bindDialogView(dialogView, 2);
        } else if (AdConfigUtil.getSwitchFour(getApplicationContext()) == 2 && !SettingsHelper.isNotificationEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            bindDialogView(dialogView, 4);
        } else {
            // No feature qualifies. The Dialog built above stays in this.dialog with no content
            // and is never shown, and onResume treats it as no visible prompt.
            dialogView = null;
        }
        if (dialogView != null) {
            TextView applyButton = (TextView) dialogView.findViewById(R.id.bt_apply);
            ImageView cancelButton = (ImageView) dialogView.findViewById(R.id.bt_cancle);
            // Both buttons go to the activity's onClick, which uses dialogType to pick the
            // feature.
            applyButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            this.dialog.setContentView(dialogView);
            this.dialog.getWindow().setWindowAnimations(R.style.mystyle);
            this.dialog.show();
            // The width is applied after show(). For example, 290 dp on a screen with density 2.0
            // gives 580 px.
            WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
            attributes.width = dpToPx(290);
            this.dialog.getWindow().setAttributes(attributes);
            // Any dismissal leads to showLockScreen, whether by apply, by cancel (Dialog.cancel
            // also dismisses) or by other means.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.showLockScreen();
                }
            });
        }
    }


    private void preloadAd() {
        AdCacheService.loadAd(1);
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel by adding 0.5 before truncating.
     * At density 1.5, 3 dp is 4.5 and becomes 5.
     */
    public int dpToPx(int dp) {
        return (int) ((getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Apply enables the feature the prompt stood for, then dismisses, which runs
            // showLockScreen through the dismiss listener. Code 1 also shows the lock screen at
            // once. Code 4 posts an enabled ToggleState on the default EventBus before saving the
            // setting.
            case R.id.bt_apply:
                if (this.dialogType == 1) {
                    SettingsHelper.setLockScreenEnabled(getApplicationContext(), true);
                    LockScreenManager.getInstance().show(this);
                } else if (this.dialogType == 2) {
                    AppUtils.createShortcutOnce(this);
                    SettingsHelper.setShortcutEnabled(getApplicationContext(), true);
                } else if (this.dialogType == 3) {
                    SettingsHelper.setUnlockCleanEnabled(getApplicationContext(), true);
                } else if (this.dialogType == 4) {
                    ToggleState toggleState = new ToggleState();
                    toggleState.setEnabled(true);
                    EventBus.getDefault().post(toggleState);
                    SettingsHelper.setNotificationEnabled(this, true);
                } else if (this.dialogType == 5) {
                    SettingsHelper.setApkCleanEnabled(getApplicationContext(), true);
                }
                this.dialog.dismiss();
                return;
            case R.id.bt_cancle:
                // Cancel changes no setting, but the dismiss listener still runs.
                this.dialog.cancel();
                return;
            case R.id.setting_entry:
                startActivity(new Intent(this, PaSettingActivity.class));
                return;
            // The ring and the upper junk tile both open junk cleaning.
            case R.id.main_ani_view:
            case R.id.fl_junk_clean_upper:
                startActivity(new Intent(this, PaJunkCleanActivity.class));
                return;
            case R.id.fl_app_manager:
                // Starts loading ad slot 12 before opening the app manager.
                AdCacheService.loadAd(12);
                startActivity(new Intent(this, PaAppManagerActivity.class));
                return;
            case R.id.fl_phone_boost:
                startActivity(new Intent(this, PaBoostActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        initViews();
        // Requests ad slot 1, which adRefreshTask then shows from onResume on.
        preloadAd();
        // An Exception thrown while building the log message is caught and printed, so it does not
        // stop onCreate.
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the first launch time only while the stored value is 0. PaApplication.onCreate
        // makes the same check.
        if (SettingsHelper.getFirstLaunchTime(this) == 0) {
            SettingsHelper.setFirstLaunchTime(this, System.currentTimeMillis());
        }
        // Reports the device location to the EVENT_MAIN_LOCATION analytics event under a single
        // parameter.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, StringConstants.EVENT_MAIN_LOCATION, eventParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases ad slot 1 and the lock screen manager, then dismisses a visible prompt so its
        // window does not outlive the activity.
        AdCacheService.destroyAd(1);
        LockScreenManager.getInstance().release();
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ring and the ad refresh chain while the screen is hidden. onResume restarts
        // both.
        if (aniView != null) {
            aniView.clearAnimation();
        }
        if (adContainer == null || adRefreshTask == null) {
            return;
        }
        adContainer.removeCallbacks(adRefreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adContainer != null && adRefreshTask != null) {
            // post runs the first refresh on the next pass of the message loop. After that, the
            // task reposts itself every second.
            adContainer.post(adRefreshTask);
        }
        if (aniView != null) {
            aniView.startRotation();
        }
        if (scrollView != null) {
            // Scrolls back to the top each time the screen returns.
            scrollView.setScrollY(0);
        }
        // showDialogIfNeeded runs first. The lock screen is shown directly only when no prompt is
        // on screen; otherwise it waits for the prompt's dismissal.
        if (!isFinishing()) {
            showDialogIfNeeded();
            if (this.dialog == null) {
                showLockScreen();
            } else if (!this.dialog.isShowing()) {
                showLockScreen();
            }
        }
        // Refreshes the score on every resume by passing the current memory usage percent through
        // DeviceInfo.invertPercent.
        scoreView.setText(String.valueOf(DeviceInfo.invertPercent(DeviceInfo.getMemoryUsagePercent(this))));
    }
}
