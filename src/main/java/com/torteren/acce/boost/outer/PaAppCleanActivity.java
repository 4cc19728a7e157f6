/*
 * Shows a dialog after an app is installed or uninstalled, names that app in a blue span, and
 * offers cancel or clean. onCreate reads three intent extras, works out a throttle interval and
 * builds nextIntent, then calls showCleanDialog, which creates the one shared Dialog before
 * showInstallDialog fills it. Clean goes through onCleanConfirmed, which either swaps the same
 * dialog's content for an ad layout filled from ad slot 8, or starts nextIntent and finishes.
 * Cancel, the back key and cancelling the dialog each log an analytics event and finish, and
 * onDestroy releases slot 8 and dismisses the dialog.
 */
package com.torteren.acce.boost.outer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.main.PaStartActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 卸载或者安装完成之后检测
 */
public class PaAppCleanActivity extends TrackedActivity implements OnClickListener {

    /**
     * Name shown in the dialog text only when packageName is null; read from the launching intent
     * in onCreate.
     */
    private String appName = null;
    /**
     * Chooses between the install and uninstall wording by comparison with a decoded constant.
     */
    private String actionType = null;
    private String packageName = null;
    /**
     * Created in showCleanDialog and reused by both dialog methods, which set its content and
     * assume it is already non-null; set to null after a cancel click.
     */
    private Dialog dialog;
    private View installDialogView = null;
    private View adDialogView = null;
    private LinearLayout adContainer;
    /**
     * Built in onCreate and started only when clean is confirmed with the ad dialog mode off.
     */
    private Intent nextIntent;
    private LocationInfoBean locationInfo;

    /**
     * 卸载或安装完成
     */
    private void showInstallDialog() {
        // Inflated with a null parent, so the layout root's size attributes are not applied; the
        // dialog width is set by hand further down.
        installDialogView = LayoutInflater.from(this).inflate(R.layout.diolog_install, null);
        if (installDialogView != null) {
            // 控件初始化
            TextView content = (TextView) installDialogView.findViewById(R.id.tv_below);
            TextView cancle = (TextView) installDialogView.findViewById(R.id.tv_cancle);
            TextView clean = (TextView) installDialogView.findViewById(R.id.tv_clean);

            // 设置文本
            if (StringDecoder.decode("").equals(actionType)) {
                // packageName wins whenever it is present; appName is used only as the fallback.
                if (packageName != null) {
                    String before = this.getString(R.string.install_name);
                    String sourceString = before + StringDecoder.decode("") + packageName + StringDecoder.decode("")
                            + this.getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                    // The span starts right after the prefix and covers the name plus one
                    // character, which is the separator inserted before it when that separator is
                    // one character long; e.g. a 5-character prefix and name "abc" colour indexes
                    // 5 up to 9. EXCLUSIVE_INCLUSIVE lets text added at the span's end take the
                    // colour too.
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length()
                            + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(style);
                } else {
                    // appName must be non-null here, because its length sets where the span ends.
                    String before = this.getString(R.string.install_name);
                    String sourceString = before + StringDecoder.decode("") + appName + StringDecoder.decode("")
                            + this.getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length() + 1 + appName.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(style);
                }
            } else {
                if (packageName != null) {
                    // The uninstall wording keeps the install prefix and changes only the suffix
                    // resource.
                    String before = this.getString(R.string.install_name);
                    String sourceString = before + StringDecoder.decode("") + packageName + StringDecoder.decode("")
                            + this.getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length()
                            + packageName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(style);
                } else {
                    String before = this.getString(R.string.install_name);
                    String sourceString = before + StringDecoder.decode("") + appName + StringDecoder.decode("")
                            + this.getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length() + 1
                            + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(style);
                }
            }

            cancle.setOnClickListener(this);
            clean.setOnClickListener(this);

            // Puts the view into the dialog that showCleanDialog already created; the title
            // feature was requested before this call.
            dialog.setContentView(installDialogView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            // 判断页面是否还存在，不存在就不显示。
            if (!this.isFinishing()) {
                dialog.show();
            }

            // The width is written after show so it applies to the window that is now showing; 290
            // dp goes through dpToPx.
            LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = dpToPx(290);
            dialog.getWindow().setAttributes(layoutParams);

            // A touch outside does not close the dialog. A cancel, such as the back key, goes to
            // onBackPressed so it is logged and the activity finishes.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 安装清理广告弹框
     */
    private void showInstallAdDialog() {
        // Replaces the content of the same dialog, which stays open after the clean click.
        adDialogView = LayoutInflater.from(this).inflate(R.layout.diolog_install_ad, null);

        TextView content = (TextView) adDialogView.findViewById(R.id.tv_name);
        // Both actionType branches build the same text from the clean strings; only the choice of
        // packageName or appName differs.
        if (StringDecoder.decode("").equals(actionType)) {
            if (packageName != null) {
                String before = this.getString(R.string.install_name_clean);
                String sourceString = before + StringDecoder.decode("") + packageName + StringDecoder.decode("")
                        + this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length()
                        + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
            } else {
                String before = this.getString(R.string.install_name_clean);
                String sourceString = before + StringDecoder.decode("") + appName + StringDecoder.decode("")
                        + this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length() + 1 + appName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
            }
        } else {
            if (packageName != null) {
                String before = this.getString(R.string.install_name_clean);
                String sourceString = before + StringDecoder.decode("") + packageName + StringDecoder.decode("")
                        + this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length()
                        + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
            } else {
                String before = this.getString(R.string.install_name_clean);
                String sourceString = before + StringDecoder.decode("") + appName + StringDecoder.decode("")
                        + this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
                style.setSpan(new ForegroundColorSpan(Color.BLUE), before.length(), before.length() + 1
                        + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
            }
        }
        noop();

        if (adDialogView != null) {
            dialog.setContentView(adDialogView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            dialog.show();
            LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Full width from the first value AppUtils.getScreenSize returns, where the install
            // dialog uses a fixed dp width.
            layoutParams.width = AppUtils.getScreenSize(this)[0];
            dialog.getWindow().setAttributes(layoutParams);

            adContainer = (LinearLayout) adDialogView.findViewById(R.id.advertisement);
            // Slot 8 was preloaded in showCleanDialog and is released in onDestroy.
            AdCacheService.showAdInto(8, adContainer);
        }

        // Replaces the cancel listener set by showInstallDialog with one that does the same thing.
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
    }

    private void noop() {
    }

    /**
     * dp转pixel
     */
    public int dpToPx(int dp) {
        // Rounds to the nearest pixel; e.g. 290 dp at density 2.75 gives 797.5 + 0.5 = 798.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Must create the dialog before showInstallDialog, which uses it. The title feature has to be
     * requested before any content is set.
     */
    public void showCleanDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showInstallDialog();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts loading the slot 8 ad while the first dialog is up, so showInstallAdDialog has it
        // ready.
        AdCacheService.preloadAd(8);
    }

    /**
     * Does not call super; it logs and finishes directly. The dialog's cancel listener also lands
     * here.
     */
    @Override
    public void onBackPressed() {
        HashMap<String, String> map = new HashMap<String, String>();
        // locationInfo is created in onCreate before any dialog can be shown.
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        MobclickAgent.onEvent(this, StringConstants.EVENT_APP_CLEAN_DIALOG, map);

        installDialogView = null;
        adDialogView = null;
        // onDestroy then dismisses the dialog if it is still showing.
        this.finish(); // 不管弹框是否显示，只要看到了按返回键就算是关闭。
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The dialog is dismissed and cleared before finish, so onDestroy finds nothing to
            // dismiss.
            case R.id.tv_cancle:
                HashMap<String, String> cancelParams = new HashMap<String, String>();
                if (locationInfo != null) {
                    cancelParams.put(StringDecoder.decode(""), locationInfo.getLocation());
                }
                cancelParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
                MobclickAgent.onEvent(this, StringConstants.EVENT_APP_CLEAN_DIALOG, cancelParams);

                installDialogView = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                finish();
                break;

            // Leaves the dialog open, because onCleanConfirmed may load the ad layout into it.
            case R.id.tv_clean:
                installDialogView = null;

                HashMap<String, String> cleanParams = new HashMap<String, String>();
                if (locationInfo != null) {
                    cleanParams.put(StringDecoder.decode(""), locationInfo.getLocation());
                }
                cleanParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
                MobclickAgent.onEvent(this, StringConstants.EVENT_APP_CLEAN_DIALOG, cleanParams);

                onCleanConfirmed();
                break;
            default:
                break;
        }
    }

    /**
     * 当点击清理之后
     */
    private void onCleanConfirmed() {

        // When the setting is on, the dialog stays open with ad content. When it is off, the next
        // screen opens and this activity finishes.
        boolean mode = SettingsHelper.isAdDialogModeEnabled(this.getApplicationContext());
        if (mode) {
            showInstallAdDialog();
        } else {
            // nextIntent stays null only if onCreate has not run yet.
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_outclean);
        locationInfo = new LocationInfoBean(this);

        Intent intent = getIntent();
        // Any of these three extras may be missing and come back null; the dialog text falls back
        // from packageName to appName.
        appName = intent.getStringExtra(StringDecoder.decode(""));
        actionType = intent.getStringExtra(StringDecoder.decode(""));
        packageName = intent.getStringExtra(StringDecoder.decode(""));

        // Defaults to 60 000 ms. A positive stored value is taken as seconds, e.g. 30 becomes 30
        // 000 ms; zero or less keeps the default.
        intervalMillis = 60 * 1000;
        long secondInterval = SettingsHelper.getInterval(this, 1);
        if (secondInterval > 0) {
            intervalMillis = secondInterval * 1000;
        }

        // Carries the finish activity's simple class name and page type 8, which is also the
        // default that PaAppCleanFinishActivity.getPageType falls back to.
        nextIntent = new Intent(this, PaStartActivity.class);
        nextIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        nextIntent.putExtra(StringDecoder.decode(""), PaAppCleanFinishActivity.class.getSimpleName());
        nextIntent.putExtra(StringDecoder.decode(""), 8);
        // Called last, so appName, actionType, packageName and nextIntent are all set before any
        // dialog text is built.
        showCleanDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the preloadAd(8) call in showCleanDialog.
        AdCacheService.releaseAd(8);
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private long now;
    /**
     * Starts at 0, so the first onResume always counts as outside the interval and records the
     * time.
     */
    private long lastShowTime;
    private long intervalMillis;
    private boolean adDisabled = false;

    @Override
    protected void onResume() {
        super.onResume();
        now = System.currentTimeMillis();

        // Inside the interval it returns early without updating lastShowTime; otherwise it records
        // now. E.g. with 60 s, a resume 20 s after the last record returns and one 70 s after
        // records anew.
        if (!adDisabled) {
            if (now - lastShowTime < intervalMillis) {
                return;
            } else {
                lastShowTime = now;
            }
        }
    }
}
