/*
 * Settings screen. initViews binds the rows and switch images, picks each switch's on or off
 * drawable from SettingsHelper or AdConfigUtil, shows or hides five rows by AdConfigUtil switch
 * values, and logs an open event. onClick flips a switch's local boolean, redraws it and saves it,
 * with extra work for some: notification posts a ToggleState on EventBus, lock screen starts
 * LockScreenManager when turned on, and shortcut creates or broadcasts. Other rows open the store
 * page, the privacy link, about, or an email chooser. onCreate must create locationInfo before
 * initViews, because initViews logs it.
 */
package com.torteren.acce.boost.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.model.ToggleState;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.lock.LockScreenManager;
import com.torteren.acce.boost.main.AdConfigUtil;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PaSettingActivity extends TrackedActivity implements OnClickListener {

    private static final String TAG = PaSettingActivity.class.getSimpleName();

    private LinearLayout titleLayout;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;

    private TextView versionText;
    private ImageView lockScreenSwitch;
    private ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView shortcutSwitch;
    private ImageView apkCleanSwitch;
    /**
     * These booleans mirror the saved settings loaded in initViews; clicks flip them instead of
     * re-reading storage, so they must stay in step with what was saved.
     */
    private boolean lockScreenOn = false;
    private boolean notificationOn = true;
    private boolean pendingOn = false;
    private boolean unlockOn = false;
    private boolean shortcutOn = false;

    private LocationInfoBean locationInfo;

    private void initViews() {
        // 初始化
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        // 事件
        lockScreenSwitch = (ImageView) findViewById(R.id.img_off_on);
        lockScreenSwitch.setOnClickListener(this);

        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        apkCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        apkCleanSwitch.setOnClickListener(this);

        // 版本信息
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getAppVersionName());

        // 锁屏开关
        lockScreenOn = (SettingsHelper.isLockScreenEnabled(this));
        if (lockScreenOn) {
            lockScreenSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockScreenSwitch.setImageResource(R.drawable.switch_off);
        }

        // 通知开关
        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);

        notificationSwitch.setOnClickListener(this);
        notificationOn = SettingsHelper.isNotificationEnabled(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        // 快捷方式开关
        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = SettingsHelper.isShortcutEnabled(this);
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        // APK清理开关
        if (AdConfigUtil.isSwitchFiveOn(getApplicationContext())) {
            apkCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            apkCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        // 解锁开关
        unlockOn = SettingsHelper.isUnlockCleanEnabled(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // 获取广告配置开关
        int adSwitchFour = AdConfigUtil.getSwitchFour(this);
        // Only the value 2 shows the row; any other value, such as 0 or 1, hides it. The four
        // checks below follow the same rule.
        if (adSwitchFour == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        int adSwitchThree = AdConfigUtil.getSwitchThree(this);
        if (adSwitchThree == 2) {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        int adSwitchTwo = AdConfigUtil.getSwitchTwo(this);
        if (adSwitchTwo == 2) {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }

        int adSwitchOne = AdConfigUtil.getSwitchOne(this);
        if (adSwitchOne == 2) {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

        int adSwitchFive = AdConfigUtil.getSwitchFive(this);
        if (adSwitchFive == 2) {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // Needs locationInfo, which onCreate creates before calling initViews.
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, StringConstants.EVENT_SETTING_OPEN, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                finish();
                break;

            case R.id.img_notification_off_on:
                // The image is redrawn, the new value goes to EventBus subscribers as a
                // ToggleState, and then it is saved.
                notificationOn = !notificationOn;
                if (notificationOn) {
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }
                ToggleState notificationState = new ToggleState();
                notificationState.setEnabled(notificationOn);
                EventBus.getDefault().post(notificationState);
                SettingsHelper.setNotificationEnabled(this, notificationOn);
                break;
            case R.id.img_off_on:
                // Only turning the switch on starts LockScreenManager; turning it off just saves
                // false.
                lockScreenOn = !lockScreenOn;
                if (lockScreenOn) {
                    lockScreenSwitch.setImageResource(R.drawable.switch_on);
                    SettingsHelper.setLockScreenEnabled(this, true);
                    LockScreenManager.getInstance().start(this);
                } else {
                    lockScreenSwitch.setImageResource(R.drawable.switch_off);
                    SettingsHelper.setLockScreenEnabled(this, false);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocation());
                // Records the new state as the string "true" or "false".
                map.put(StringDecoder.decode(""), String.valueOf(lockScreenOn));
                MobclickAgent.onEvent(this, StringConstants.EVENT_LOCK_SWITCH, map);
                break;
            case R.id.img_short_off_on:
                // On creates the shortcut through createShortcutOnce; off sends
                // AppUtils.showShortcutBroadcast. Either way the new state is saved.
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppUtils.createShortcutOnce(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.showShortcutBroadcast(this);
                }
                SettingsHelper.setShortcutEnabled(this, shortcutOn);
                break;
            case R.id.rl_mark:
                // First tries the intent pinned to one named component. If starting it throws, it
                // retries with the same action and URI and no component, so any handler can take
                // it. That retry is not caught.
                try {
                    Intent intent = new Intent(StringDecoder.decode(""), AppUtils
                            .buildUri(getApplicationContext().getPackageName()));
                    intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(StringDecoder.decode(""), AppUtils
                            .buildUri(getApplicationContext().getPackageName())));
                }
                break;
            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                SettingsHelper.setUnlockCleanEnabled(this, unlockOn);
                break;

            case R.id.f1_appclean_img_off_on:
                // Reads the saved value on every click instead of keeping a field, then draws and
                // saves its opposite.
                boolean apkCleanOn = SettingsHelper.isApkCleanEnabled(getApplicationContext());
                if (!apkCleanOn) {
                    apkCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    apkCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                SettingsHelper.setApkCleanEnabled(this, !apkCleanOn);

                break;
            case R.id.rl_privacy:
                // If starting the privacy link fails, the error is swallowed and nothing is shown.
                try {
                    Intent privacyIntent = new Intent(StringDecoder.decode(""), AppUtils.getLocaleUri(this));
                    startActivity(privacyIntent);
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, PaAboutActivity.class));
                break;
            case R.id.rl_feedback:
                Intent feedbackIntent = new Intent(StringDecoder.decode(""));
                feedbackIntent.putExtra(StringDecoder.decode(""),
                        "");
                feedbackIntent.putExtra(StringDecoder.decode(""),
                        "");
                feedbackIntent.putExtra(StringDecoder.decode(""),
                        "");
                feedbackIntent.putExtra(StringDecoder.decode(""),
                        new String[]{""});
                feedbackIntent.putExtra(StringDecoder.decode(""),
                        "");
                feedbackIntent.setType(StringDecoder.decode(""));
                // Wraps the send intent in a chooser so the user picks the email app; the chooser
                // title comes from a string resource.
                startActivity(Intent.createChooser(feedbackIntent,
                        getString(R.string.chose_the_software_to_send_email)));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        locationInfo = new LocationInfoBean(this);
        initViews();
        // Reports the screen under TAG, the class's simple name.
        PaApplication.instance.trackScreen(TAG);
    }
}
