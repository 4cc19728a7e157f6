/*
 * Runs a memory-boost screen that scans running processes, shows them in a list and then reports
 * the selected ones as killed. A background thread started in onStart keeps starting
 * PaCleanLocalService and posting ScanTickEvent every 200 ms until a ProcessCleanerReadyEvent
 * arrives, then posts ProcessScanRequestEvent. Scan results come back as main-thread EventBus
 * events: each BeanHolder adds or merges one process into allProcesses, and a ValueBox with value
 * 2 sorts the list, shows the selected total and enables the boost button. startBoost then posts a
 * ProcessSelection for each selected process, flies their icons away and, after two chained 2 s
 * timers, finishBoost hands the totals to PaBoostFinishActivity.
 */
package com.torteren.acce.boost.boost;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.bean.ProcessInfo;
import com.torteren.acce.boost.boost.bean.StatusCodes;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.model.BeanHolder;
import com.torteren.acce.boost.commfg.model.EditableText;
import com.torteren.acce.boost.commfg.model.IntPair;
import com.torteren.acce.boost.commfg.model.NamedCounter;
import com.torteren.acce.boost.commfg.model.ProcessSelection;
import com.torteren.acce.boost.commfg.model.BoostCancelEvent;
import com.torteren.acce.boost.commfg.model.TextSource;
import com.torteren.acce.boost.commfg.model.ValueBox;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.MemoryInfoUtil;
import com.torteren.acce.boost.commfg.util.PrefUtil;
import com.torteren.acce.boost.commfg.util.ProcessMemoryComparator;
import com.torteren.acce.boost.commfg.util.ProcessScanner;
import com.torteren.acce.boost.commfg.util.SizeFormatter;
import com.torteren.acce.boost.commfg.view.TaskMenuView;
import com.torteren.acce.boost.jfgsd.model.ProcessCleanerReadyEvent;
import com.torteren.acce.boost.jfgsd.model.ProcessScanRequestEvent;
import com.torteren.acce.boost.jfgsd.model.ScanTickEvent;
import com.torteren.acce.boost.main.MainActivity;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity behind the boost screen. It registers on EventBus in onCreate and again in onStart if
 * needed, and unregisters in onDestroy or onReturn. runningProcesses, allProcesses and
 * killedProcesses are shared by the event handlers, the posted runnables and the boost pass, all
 * of which run on the main thread.
 */
public class PaBoostActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * Log标志
     */
    private static final String TAG = PaBoostActivity.class.getSimpleName();

    /**
     * Built in onCreate from this activity; its getLocation() value is attached to both the open
     * event and the boost-click analytics event.
     */
    private LocationInfoBean locationInfo;

    /**
     * Filled by AdCacheService.showAdInto in onResume using slot 30, the same slot preloaded in
     * onCreate and released in onDestroy.
     */
    private ViewGroup adBannerContainer;

    /**
     * 进程列表
     */
    private ListView processList;
    /**
     * Wraps the same runningProcesses list instance, so any change to that list appears only after
     * notifyDataSetChanged.
     */
    private ProcessListAdapter processAdapter;

    private LayoutInflater layoutInflater;

    /**
     * 标题加速
     */
    private LinearLayout titleLayout;
    private LinearLayout titleLayout2;
    /**
     * String extra read in onCreate; onBackPressed and the title clicks compare it with three
     * decoded constants to decide whether to reopen MainActivity before leaving.
     */
    private String fromSource;

    /**
     * 总计内存显示
     */
    private TextView memorySizeText;
    /**
     * Second copy of the total. updateMemoryText writes it directly, and the ValueBox handler
     * copies memorySizeText into it.
     */
    private TextView memorySizeText2;

    /**
     * 总计内存单位
     */
    private TextView unitText;
    private TextView unitText2;

    /**
     * Holds the unit and memory_size_text children, which updateMemoryText looks up by id on every
     * call.
     */
    private View ramToBeCleanView;
    private View ramToBeCleanView2;

    /**
     * 加速扫描布局
     */
    private LinearLayout boostCleanLayout;
    /**
     * Hidden together with resultLayout when the boost animation starts, so that only
     * boostCleanLayout stays visible.
     */
    private LinearLayout sanFinishLayout;
    /**
     * 加速大按钮
     */
    private TextView boostButton;

    /**
     * 加速结果布局
     */
    private LinearLayout resultLayout;

    private Intent cleanServiceIntent;
    /**
     * Asked in killSelectedProcesses whether a package still has a running app or service; rows
     * with either are kept.
     */
    private ProcessScanner processScanner;
    /**
     * 扫描内存
     */
    private TextView loadingProcessView;
    private PackageManager packageManager;
    private Drawable defaultIcon;

    private TextView runningCountText;

    private TaskMenuView taskMenu;

    /**
     * 主页过来带过来的激活的进程被杀掉动画
     */
    private View bootView;

    /**
     * Display width in pixels, taken once in onCreate; the animation code uses screenWidth
     * instead.
     */
    public int screenWidthPixels;

    //动画设置
    private int screenWidth;
    /**
     * Set together with screenWidth from the display metrics in showFlyingIcons before any icon is
     * scheduled. They bound randomX and randomY and fix the point the icons fly to.
     */
    private int screenHeight;
    /**
     * Parent that each flying icon is added to when its delay expires; the icon removes itself
     * once its animation ends.
     */
    private RelativeLayout boostView;

    private int pendingIndex = 0;
    /**
     * Package names that startBoost records for selected, non-system processes that have a
     * non-empty value stored through AppUtils.
     */
    protected ArrayList<String> killedPackages = new ArrayList<String>();
    protected int defaultValue = 21;
    /**
     * 加速需要展示的数据
     */
    private ArrayList<RunningProcessBean> runningProcesses = null;
    /**
     * One entry per package reported during the scan, because mergeWithExisting folds repeats into
     * the first entry. runningProcesses is rebuilt from it in batches and once more when scanning
     * ends.
     */
    private ArrayList<RunningProcessBean> allProcesses = null;
    /**
     * A new package rebuilds the visible list only when batchCounter equals batchSize at that
     * moment. The counter is reset to 0 and then incremented, so with batchSize 7 the rebuilds
     * happen at the 8th, 15th and 22nd new package.
     */
    private int batchCounter = 0;
    private int batchSize = 7;

    /**
     * Read by the polling thread started in onStart, hence volatile. onStop and onDestroy set it
     * to true to end the loop, and onStart sets it back to false.
     */
    private volatile boolean destroyed = false;
    /**
     * Set by the scan-end ValueBox or by the polling thread just before it posts
     * ProcessScanRequestEvent. Once it is true, a later onStart does not post that request again.
     */
    private boolean scanFinished = false;
    /**
     * Becomes true only after the scan-end sort. Until then startBoost returns at once, and after
     * it the IntPair handler returns early.
     */
    private boolean sortedReady = false;
    /**
     * Set from an EventBus ASYNC thread and read by the polling thread as its signal to stop
     * starting the service.
     */
    private boolean asyncEventReceived = false;
    /**
     * After updateTotalMemory, both fields hold the sum of the selected rows' memory;
     * totalMemoryLong is the value sent to the finish screen.
     */
    private long totalMemory = 0;
    private long totalMemoryLong = 0;
    private ProcessInfo processInfo = null;
    /**
     * Last value received in a ValueBox event; 1 clears the visible list and 2 ends the scan.
     */
    private int eventType = 0;
    private Boolean processReceived = false;
    /**
     * killSelectedProcesses does nothing unless needsRefresh or killPending is true; onCreate sets
     * both to false.
     */
    private boolean needsRefresh = false;
    private boolean killPending = false;
    /**
     * Rounded percentage of memory in use, filled by computeMemoryPercent.
     */
    private int memoryPercent = 0;

    /**
     * Stays invisible during the scan and is shown when the scan-end ValueBox arrives.
     */
    private View footerView = null;

    private SharedPreferences prefs;
    private PaApplication app;

    /**
     * Application instance whose prefs finishBoost uses for its timestamp and counter; app below
     * is obtained the same way.
     */
    private PaApplication application = null;

    // 用来判断入口来源
    private int sourceType = 0;
    /**
     * Boolean intent extra. When it is true the boost starts 500 ms after the scan ends, and
     * onBoost ignores button presses.
     */
    private boolean isAutoBoost = false;

    /**
     * Int intent extra, forwarded unchanged to the finish screen.
     */
    private int extraCount;

    private RelativeLayout headerWaver;

    /**
     * Main-thread handler for the batch UI refresh, the delayed icon adds and the finish timers.
     * onDestroy clears everything queued on it, so no pending finishBoost or icon add runs after
     * destroy.
     */
    private Handler handler = new Handler();

    /**
     * Loaded in onCreate and started on the boost view when the kill pass begins.
     */
    private Animation rotateAnim;
    private RelativeLayout headerWaverLayout;

    /**
     * Rows that were selected when startBoost ran. finishBoost copies them into
     * PaApplication.runningProcesses and posts them in a ProcessSelection of type 1.
     */
    ArrayList<RunningProcessBean> killedProcesses = new ArrayList<RunningProcessBean>();

    /***
     * 开始查杀
     */
    private void startBoost() {

        // Taps or an auto-boost that arrive before the scan-end sort are dropped here.
        if (!sortedReady) return;
        // Scrolls before posting, so that by the time the runnable runs the list has been laid out
        // and the first and last visible positions reflect the new scroll.
        scrollToFirstSelectable();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Disables the list so that selections cannot change during the kill pass.
                processList.setEnabled(false);
                processSelected();

            }

            public void processSelected() {
                int first = processList.getFirstVisiblePosition();
                int last = processList.getLastVisiblePosition();
                ArrayList<View> killedViews = new ArrayList<View>();
                // For each selected row, a clipboard text row clears the clipboard, and a process
                // row is added to killedProcesses and announced with a ProcessSelection of type 0
                // for its pid.
                for (int j = 0; j < runningProcesses.size(); j++) {
                    if (runningProcesses.get(j).isSelected) {
                        if (runningProcesses.get(j).isTextRow) {
                            clearClipboard();
                        } else {
                            RunningProcessBean process = runningProcesses.get(j);
                            killedProcesses.add(process);
                            EventBus.getDefault().post(new ProcessSelection(process.getPid(), 0));

                            // A package is recorded only if AppUtils holds a non-empty stored
                            // value for it and it is not a system app.
                            if (!TextUtils.isEmpty(AppUtils.getStoredValue(getApplicationContext(), process.packageName))
                                    && !AppUtils.isSystemApp(process.packageName)) {
                                killedPackages.add(process.packageName);
                            }

                            // For rows inside the visible range, their cached views are collected,
                            // each view at most once.
                            if (j >= first && j <= last) {
                                View view = processAdapter.getCachedView(j);
                                if (!killedViews.contains(view))
                                    killedViews.add(view);

                            }
                        }
                    }

                }

                // The scan ring view is looked up again here and spun with the rotate animation
                // loaded in onCreate.
                bootView = findViewById(R.id.boost);

                bootView.startAnimation(rotateAnim);

                // Swaps the finished-scan and result panels for the cleaning panel while the icons
                // fly.
                sanFinishLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                boostCleanLayout.setVisibility(View.VISIBLE);

                //杀掉之后的效果

                showFlyingIcons();

                // After 2 s, drops every callback still queued on handler, including icon posts
                // scheduled later than that point. It then arms a second 2 s timer for
                // finishBoost, so the screen closes about 4 s after the pass.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishBoost();
                            }
                        }, 2000);
                    }
                }, 2000);


            }

        };
        // Posted to the list so that it runs after the scroll from scrollToFirstSelectable has
        // been laid out.
        processList.post(run);
    }


    /**
     * Posted after each new package. It hides the loading text and recomputes the total and count
     * from runningProcesses, which may lag allProcesses between batch rebuilds.
     */
    private Runnable uiRefreshRunnable = new Runnable() {
        @Override
        public final void run() {
            loadingProcessView.setVisibility(View.GONE);
            updateTotalMemory();
            updateCountText();
        }
    };


    /**
     * Shows runningProcesses.size(), which includes any clipboard text rows as well as processes.
     */
    private void updateCountText() {
        if (runningProcesses != null) {
            runningCountText.setText(new StringBuilder().append(runningProcesses.size()).toString());
        }
    }

    /**
     * Scans allProcesses for the same packageName, adds the new memory to the first match and
     * rebuilds its text, then returns true so the caller adds no row. For example, 600000 plus
     * 600000 gives 1200000, which is above 1048500, so the text uses 1200000 / 1048576 rounded to
     * two places, 1.14. Returns false when there is no match.
     */
    private boolean mergeWithExisting(
            RunningProcessBean process) {
        for (RunningProcessBean existing : allProcesses) {
            if (existing.packageName.equals(process.packageName)) {
                existing.setMemory(existing.getMemory()
                        + process.getMemory());
                float memory = existing.getMemory();
                // The threshold sits just under 1048576, so a value such as 1048550 already uses
                // the larger unit and shows 1.0 rather than 1023.97.
                if (memory > 1048500) {
                    existing.setMemoryText((float) ((float) Math
                            .round(memory / 1048576.0 / 0.01) * 0.01)
                            + StringDecoder.decode(""));
                } else {
                    existing.setMemoryText((float) ((float) Math.round(memory / 1024.0 / 0.01) * 0.01)
                            + StringDecoder.decode(""));
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Synchronized and run only when needsRefresh or killPending is set. It drops every row whose
     * package has neither a running app nor a running service, posting a ProcessSelection of type
     * 0 for it and refreshing the adapter after each removal.
     */
    private synchronized void killSelectedProcesses() {
        if (runningProcesses != null && (needsRefresh || killPending)) {

            // An explicit iterator is used so rows can be removed during the loop through
            // iterator.remove.
            for (Iterator iterator = runningProcesses.iterator(); iterator
                    .hasNext(); ) {
                RunningProcessBean p = (RunningProcessBean) iterator.next();
                if ((processScanner.isAppRunning(p.packageName))
                        || ((processScanner.isServiceRunning(p.packageName)))) {

                } else {
                    EventBus.getDefault().post(new ProcessSelection(p.getPid(), 0));

                    iterator.remove();

                    processAdapter.notifyDataSetChanged();

                    try {
                        // When the intent carries the decoded extra, killPending is cleared
                        // whatever the extra holds; any exception thrown while reading it is
                        // swallowed.
                        if (getIntent().hasExtra(StringDecoder.decode(""))) {
                            String storedValue = getIntent().getStringExtra(StringDecoder.decode(""));

                            if (!TextUtils.isEmpty(storedValue) && storedValue.equals(p.packageName)) {
                            }
                            killPending = false;
                        }
                    } catch (Exception e) {
                    }

                }

            }

            // Clears the trigger once the pass is done, so the next call does nothing until it is
            // set again.
            needsRefresh = false;
        }
    }


    /**
     * Below HONEYCOMB it uses the text ClipboardManager, and from HONEYCOMB on it uses the content
     * ClipboardManager. It returns the trimmed text, or an empty string when there is no text or
     * the lookup throws.
     */
    @SuppressLint("NewApi")
    private String getClipboardText() {
        String clipboardText = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);

                if (clipboardManager != null && clipboardManager.hasText()) {
                    clipboardText = String.valueOf(clipboardManager.getText());
                }

                if (clipboardText == null) {
                    clipboardText = "";
                }
            } else {
                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);

                if (clipboardManager != null && clipboardManager.hasText()) {
                    clipboardText = String.valueOf(clipboardManager.getText());
                } else {
                    clipboardText = "";
                }

                if (clipboardText == null) {
                    clipboardText = "";
                }
            }
        } catch (Exception e) {
        }

        return clipboardText.trim();
    }

    /**
     * Used percentage is (total minus available) divided by total, times 100, rounded. For
     * example, a total of 4000 and 1000 available gives 75.
     */
    private void computeMemoryPercent() {
        memoryPercent = (int) Math.round(
                ((double) (((float) (MemoryInfoUtil.readTotalMemory() - MemoryInfoUtil
                        .getAvailableMemory(this)) / MemoryInfoUtil
                        .readTotalMemory() * 1.0) * 100)));
    }


    /**
     * 图标飞向屏幕中心，同时缩小并淡出，结束后移除
     */
    private void animateIconAway(final ImageView icon, float fromXValue, float fromYValue) {

        // Offsets in pixels, measured from the icon's own position, run from the random start to
        // half the screen less 100. On a 1080 by 1920 screen the icon ends at 440, 860.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXValue, screenWidth / 2 - 100,
                fromYValue, screenHeight / 2 - 100);

        translateAnimation.setFillAfter(true);


        // Shrinks the icon to nothing around its own centre while it moves.
        ScaleAnimation sa = new ScaleAnimation(1f, 0f, 1f,
                0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Fades the icon to 10 percent opacity.
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.1f);

        // Passing true makes the children share the set's interpolator. The 2000 ms duration set
        // below also applies to all three children, so they run in step.
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(sa);
        as.addAnimation(alphaAnim);
        as.addAnimation(translateAnimation);
        as.setFillAfter(true);
        as.setDuration(2000l);
        as.setInterpolator(new AccelerateInterpolator());

        // Uses a hardware layer when the view is hardware accelerated and a software layer
        // otherwise; the layer is reset to none after the animation.
        if (icon.isHardwareAccelerated()) {
            icon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Handler handler = new Handler();

                // Deferring the removal to a later message keeps the icon from being removed while
                // its parent is still dispatching the draw that ended the animation.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        icon.setVisibility(View.GONE);
                        icon.setLayerType(View.LAYER_TYPE_NONE, null);

                        boostView.removeView(icon);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        icon.startAnimation(as);

    }


    /**
     * Every adapter row with isSelected set gets an ImageView with its app icon, added and
     * animated after i times 300 ms. Selected rows at 0, 2 and 5 start at 0, 600 and 1500 ms. Text
     * rows count too, because only isSelected is checked.
     */
    private void showFlyingIcons() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels / 1;
        screenHeight = dm.heightPixels / 1;
        boostView = (RelativeLayout) findViewById(R.id.rl_boostview);
        for (int i = 0; i < processAdapter.getCount(); i++) {


            if (processAdapter.getProcess(i).isSelected) {
                final ImageView icon = new ImageView(PaBoostActivity.this);

                icon.setImageDrawable(getAppIcon(processAdapter.getProcess(i).packageName));

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostView.addView(icon);
                        animateIconAway(icon,
                                randomX(), randomY());
                    }
                }, i * 300);
            }
        }

    }

    /**
     * @return 横坐标
     */

    private int randomX() {
        // Needs screenWidth set by showFlyingIcons first, because nextInt requires a positive
        // bound. It gives a value from 0 to screenWidth minus 1 and creates a new Random on each
        // call.
        return new Random().nextInt(screenWidth);
    }

    /**
     * @return 竖坐标
     */
    private int randomY() {
        // Same rule as randomX, bounded by screenHeight.
        return new Random().nextInt(screenHeight);
    }


    /**
     * An empty name, a failed lookup or an OutOfMemoryError while loading the icon all fall back
     * to defaultIcon.
     */
    public Drawable getAppIcon(String pkgName) {
        Drawable icon = null;
        if (TextUtils.isEmpty(pkgName)) {
            icon = defaultIcon;
        } else {
            try {
                icon = packageManager.getApplicationIcon(pkgName);
            } catch (Exception e) {

            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
                icon = null;
            }
            if (icon == null) {
                icon = defaultIcon;
            }

        }
        return icon;
    }


    /**
     * Scrolls to the first selected row that is a process and not a clipboard text row; nothing
     * happens when there is no such row.
     */
    public void scrollToFirstSelectable() {
        for (int j = 0; j < runningProcesses.size(); j++) {
            if (runningProcesses.get(j).isSelected && !runningProcesses.get(j).isTextRow) {
                processList.setSelection(j);
                break;
            }
        }
    }

    /**
     * SizeFormatter chooses a unit index. Indexes 2 and 3 get their own decoded labels and every
     * other value gets the default label. The formatted size goes to both memory texts, but the
     * unit is written only under ramToBeCleanView.
     */
    protected void updateMemoryText(long totalMemory) {
        TextView unitField = (TextView) ramToBeCleanView.findViewById(R.id.unit);
        int unitIndex = SizeFormatter.getUnitIndex(totalMemory);
        switch (unitIndex) {
            case 2:
                unitField.setText(StringDecoder.decode(""));
                break;
            case 3:
                unitField.setText(StringDecoder.decode(""));
                break;
            default:
                unitField.setText(StringDecoder.decode(""));
                break;
        }


        ((TextView) ramToBeCleanView.findViewById(R.id.memory_size_text)).setText(SizeFormatter.formatSize(totalMemory));
        memorySizeText2.setText(SizeFormatter.formatSize(totalMemory));
    }

    /**
     * Partitions the rows into selected first and unselected second while keeping the existing
     * order within each group. After the memory sort this keeps rows largest first inside both
     * groups; for example, A selected, B unselected and C selected becomes A, C, B.
     */
    public void sortRunningFirst() {
        Collection<RunningProcessBean> temp = new ArrayList<RunningProcessBean>();
        for (RunningProcessBean bean : runningProcesses) {
            if (bean.isSelected) {
                temp.add(bean);
            }
        }

        for (RunningProcessBean bean : runningProcesses) {
            if (!bean.isSelected) {
                temp.add(bean);
            }
        }

        runningProcesses.clear();
        runningProcesses.addAll(temp);
        processAdapter.notifyDataSetChanged();
    }

    /**
     * Sums getMemory over the selected rows only. A clipboard row contributes its text length. In
     * onCreate the list is still empty, so the first call shows zero.
     */
    public void updateTotalMemory() {
        totalMemory = 0;
        totalMemoryLong = 0;
        long totalMemorySelected = 0;
        for (RunningProcessBean runningProcess : runningProcesses) {
            if (runningProcess.isSelected) {
                totalMemorySelected += runningProcess.getMemory();
            }
        }
        totalMemoryLong = totalMemorySelected;
        totalMemory = totalMemorySelected;
        updateMemoryText(totalMemory);
    }


    public void finishBoost() {
        //录入内存提示
        if (PaApplication.runningProcesses == null) {
            PaApplication.runningProcesses = new ArrayList<RunningProcessBean>();
        } else {
            PaApplication.runningProcesses.clear();
        }
        PaApplication.runningProcesses.addAll(killedProcesses);
        PaApplication.instance.getFirstInstallTime();
        Locale locale = this.getResources().getConfiguration().locale;
        // Increments the saved int only when PrefUtil reports expiry and the locale's language
        // differs from a decoded code.
        if (PrefUtil.isExpired(this) && !locale.getLanguage().equals(StringDecoder.decode(""))) {
            PrefUtil.setSavedInt(this, PrefUtil.getSavedInt(this) + 1);
        }
        // Records the boost time under a decoded key, then increments a separate counter; both are
        // written with commit, synchronously.
        SharedPreferences.Editor editor = application.getPrefs().edit();
        editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        editor.commit();
        SharedPreferences prefs = application.getPrefs();
        int times = prefs.getInt(StringDecoder.decode(""), 0);
        prefs.edit().putInt(StringDecoder.decode(""), times + 1).commit();
        int boostType = 1;
        // Everything the finish screen shows is passed through extras: type 1, the selected byte
        // total and its formatted text, the source and count extras, the auto flag and this
        // class's name.
        Intent finishIntent = new Intent(this, PaBoostFinishActivity.class);
        finishIntent.putExtra(StringDecoder.decode(""), boostType);
        finishIntent.putExtra(StringDecoder.decode(""), totalMemoryLong);
        finishIntent.putExtra(StringDecoder.decode(""), sourceType);
        finishIntent.putExtra(StringDecoder.decode(""), extraCount);
        finishIntent.putExtra(StringDecoder.decode(""), SizeFormatter.formatSizeWithUnit(totalMemoryLong));
        finishIntent.putExtra(StringDecoder.decode(""), isAutoBoost);
        finishIntent.putExtra(StringDecoder.decode(""), PaBoostActivity.class.getSimpleName());// 从PaBoostActivity启动
        finishIntent.putExtra(StringConstants.KEY_UPPER_P, getIntent().getBooleanExtra(StringConstants.KEY_UPPER_P, false));
        // CLEAR_TOP removes activities above an existing finish screen instead of stacking a
        // second one.
        finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(finishIntent);
        // Posted after the finish screen is started, carrying the whole killedProcesses list with
        // type 1.
        EventBus.getDefault().post(new ProcessSelection(killedProcesses, 1));

        finish();
    }

    /**
     * Replaces the clipboard with empty text using the API that matches the SDK level, and returns
     * false if anything throws.
     */
    @SuppressLint("NewApi")
    public boolean clearClipboard() {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clip = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                clip.setText("");
            } else {
                android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("", ""));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Waits 500 ms after the scan ends before boosting. It uses its own Handler, so the callback
     * is not among those cleared on the handler field in onDestroy.
     */
    public void delayedStartBoost() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startBoost();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * For the three decoded sources, back reopens MainActivity with CLEAR_TOP and a decoded extra
     * before closing. Otherwise it does the default back and then posts the cancel event.
     */
    @Override
    public void onBackPressed() {
        if (StringDecoder.decode("").equals(fromSource) || StringDecoder.decode("").equals(fromSource)
                || StringDecoder.decode("").equals(fromSource)) {
            Intent mainIntent = new Intent(PaBoostActivity.this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(mainIntent);
            onReturn(null);
            finish();
        } else {
            super.onBackPressed();
            onReturn(null);
        }
    }

    /**
     * Manual boost path; it is skipped when the boost runs automatically after the scan.
     */
    public void onBoost(View view) {
        if (!isAutoBoost) {
            startBoost();
        }
    }

    /**
     * The boost button logs an analytics event with the location, starts the boost, hides itself
     * and saves the boost time. The two title bars share the return logic used by onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.speedupBoost:
                Map<String, String> param = new HashMap<String, String>();
                param.put(StringDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, StringConstants.EVENT_BOOST_CLICK, param);
                onBoost(v);
                v.setVisibility(View.GONE);
                AppUtils.saveBoostTime(this, System.currentTimeMillis());
                break;


            case R.id.ll_title:
            case R.id.ll_title2:
                if (StringDecoder.decode("").equals(fromSource) || StringDecoder.decode("").equals(fromSource)
                        || StringDecoder.decode("").equals(fromSource)) {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(mainIntent);
                    onReturn(v);
                } else {
                    onReturn(v);

                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preloads ad slot 30, which onResume shows in adBannerContainer.
        AdCacheService.preloadAd(30);

        setContentView(R.layout.activity_memory_boost);
        adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        fromSource = getIntent().getStringExtra(StringDecoder.decode(""));
        EventBus.getDefault().register(this);
        locationInfo = new LocationInfoBean(PaBoostActivity.this);
        Map<String, String> param = new HashMap<String, String>();
        param.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, StringConstants.EVENT_BOOST_OPEN, param);
        application = (PaApplication) getApplication();

        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        extraCount = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        // Both lists must exist before the adapter is built at the end of onCreate, and before any
        // scan event handler touches them.
        runningProcesses = new ArrayList<RunningProcessBean>();
        allProcesses = new ArrayList<RunningProcessBean>();

        if (getIntent() != null) {
            isAutoBoost = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        }

        needsRefresh = false;
        killPending = false;

        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        titleLayout.setOnClickListener(this);

        titleLayout2 = (LinearLayout) findViewById(R.id.ll_title2);
        titleLayout2.setOnClickListener(this);
        /**
         * 总计内存显示
         */

        memorySizeText = (TextView) findViewById(R.id.memory_size_text);
        memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);

        /**
         * 总计内存单位
         */
        unitText = (TextView) findViewById(R.id.unit);
        unitText2 = (TextView) findViewById(R.id.unit2);


        /**
         * 加速扫描布局
         */
        boostCleanLayout = (LinearLayout) findViewById(R.id.boost_clean);
        sanFinishLayout = (LinearLayout) findViewById(R.id.san_finish);
        /**
         * 加速结果布局
         */
        resultLayout = (LinearLayout) findViewById(R.id.relativeLayout5);

        headerWaverLayout = (RelativeLayout) findViewById(R.id.ly_headerWaver);

        LayoutInflater inflater = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.task_footer_layout, null);

        footerView.setVisibility(View.INVISIBLE);

        List<EditableText> menuItems = new ArrayList<EditableText>();
        // 任务管理的menu数据初始化
        EditableText autoKillItem = new EditableText();
        autoKillItem.setValue(getString(R.string.task_auto_kill_setting));
        menuItems.add(autoKillItem);

        EditableText taskItem = new EditableText();
        taskItem.setValue(getString(R.string.task));
        menuItems.add(taskItem);

        EditableText widgetItem = new EditableText();
        widgetItem.setValue(getString(R.string.create_widget_title));
        menuItems.add(widgetItem);

        taskMenu = new TaskMenuView(this, menuItems);


        boostButton = (TextView) findViewById(R.id.speedupBoost);
        // The button is not clickable until the scan-end ValueBox sets it clickable.
        boostButton.setClickable(false);//保证搜索结束后点按钮，不能找到
        boostButton.setOnClickListener(this);


        processScanner = new ProcessScanner(this);

        loadingProcessView = (TextView) findViewById(R.id.tv_loadingProcessView);

        ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);
        ramToBeCleanView2 = findViewById(R.id.iv_ramToBeClean2);
        layoutInflater = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

        updateTotalMemory();
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);

        runningCountText = (TextView) headerView.findViewById(R.id.tv_runningProcessCount);
        processList = (ListView) findViewById(R.id.swipProcessList);
        // The header and footer are added before setAdapter; the header carries the
        // running-process count view.
        processAdapter = new ProcessListAdapter(this, this, runningProcesses);
        processList.addHeaderView(headerView);
        processList.addFooterView(footerView);
        processList.setAdapter(processAdapter);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthPixels = dm.widthPixels / 1;
        packageManager = getPackageManager();
        processReceived = false;
        cleanServiceIntent = new Intent(this, PaCleanLocalService.class);
        computeMemoryPercent();


        app = (PaApplication) getApplication();
        prefs = app.getPrefs();


        // For one decoded source value, stores the current time as a preference under KEY_A.
        if (StringDecoder.decode("").equals(fromSource)) {
            long currentTime = System.currentTimeMillis();

            AppUtils.putPreference(this, StringConstants.KEY_A, StringDecoder.decode(""), currentTime);
        }
        headerWaver = (RelativeLayout) findViewById(R.id.ly_headerWaver);

        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_scan_f);

        // Animates a decoded property of the header from the main color to red over 2000 ms
        // through ArgbEvaluator. With one repeat in RESTART mode it plays twice, each time
        // starting again from green.
        int greenInt = Color.parseColor(getString(R.string.main_color));
        int redInt = Color.parseColor(getString(R.string.main_red));
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(headerWaver, StringDecoder.decode(""), greenInt, redInt);
        colorAnimation.setDuration(2000); // milliseconds

        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatCount(1);
        colorAnimation.setRepeatMode(ValueAnimator.RESTART);
        colorAnimation.start();
    }

    @Override
    protected void onDestroy() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases ad slot 30, stops the polling thread through the destroyed flag and drops
        // queued handler callbacks before the lists are cleared.
        AdCacheService.releaseAd(30);
        destroyed = true;
        handler.removeCallbacksAndMessages(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

        if (runningProcesses != null) {
            runningProcesses.clear();
        }
        if (allProcesses != null) {
            allProcesses.clear();
        }

    }

    /**
     * Runs on an EventBus background thread. Setting the flag ends the polling loop started in
     * onStart.
     */
    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void onEventAsync(
            ProcessCleanerReadyEvent packageEvent) {

        asyncEventReceived = true;
    }

    /**
     * Ignored once the list has been sorted; before that it also does nothing.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(
            IntPair event) {

        if (sortedReady) {
            return;
        }

    }

    /**
     * Appends a selected clipboard-style text row without notifying the adapter. A later batch
     * rebuild or the scan-end rebuild clears runningProcesses and drops this row.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(
            TextSource event) {

        String pkg = event.getText();
        RunningProcessBean bean = new RunningProcessBean();
        bean.isTextRow = true;

        bean.rowText = pkg;
        bean.isSelected = true;
        bean.systemAppState = StatusCodes.STATE_ON;
        runningProcesses.add(bean);
    }

    /**
     * A count of zero re-selects the first row whose package matches the event name, then
     * refreshes the list.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(
            NamedCounter event) {

        if (event.count == 0) {

            String prevPackage = event.getName();
            for (Iterator<RunningProcessBean> iterator = runningProcesses.iterator(); iterator.hasNext(); ) {
                RunningProcessBean process = iterator.next();
                if (process.packageName.equals(prevPackage)) {

                    process.isSelected = true;
                    break;
                }
            }
            processAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Turns one scanned process into a row. A checked process starts unselected in gray and an
     * unchecked one starts selected. Whitelisted processes are marked off. CPU is rounded to two
     * places, so 3.456 becomes 3.46. New packages go into allProcesses and repeats are merged.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(
            BeanHolder event) {

        processReceived = true;
        processInfo = event.getBean();
        if (processInfo != null) {
            RunningProcessBean bean = new RunningProcessBean();
            if (processInfo.isChecked()) {
                bean.isSelected = false;
                bean.setTextColor(getResources().getColor(R.color.gray));
            } else {
                bean.isSelected = true;
                bean.setTextColor(getResources().getColor(R.color.textgray));
            }
            if (processInfo.isWhitelisted()) {
                bean.systemAppState = StatusCodes.STATE_OFF;
            } else {
                bean.systemAppState = StatusCodes.STATE_ON;
            }

            bean.pid = processInfo.getPid();
            bean.packageName = processInfo.getPackageName();
            bean.setCpuUsage((float) (Math.round(processInfo.getCpu() / 0.01) * 0.01));
            bean.setMemory(processInfo.getMemory());

            float memory = processInfo.getMemory();
            if (memory > 1048500) {
                bean.setMemoryText((float) ((float) Math
                        .round(memory / 1048576.0 / 0.01) * 0.01)
                        + StringDecoder.decode(""));
            } else {
                bean.setMemoryText((float) ((float) Math.round(memory / 1024.0 / 0.01) * 0.01)
                        + StringDecoder.decode(""));
            }
            bean.label = processInfo.getLabel();

            if (!mergeWithExisting(bean)) {
                allProcesses.add(bean);
                // The batch check comes before the increment, so the visible list is rebuilt on
                // the 8th new package and on every 7th after that.
                if (batchCounter == batchSize) {
                    batchCounter = 0;
                    runningProcesses.clear();
                    runningProcesses.addAll(allProcesses);
                    processAdapter.notifyDataSetChanged();
                }
                batchCounter++;
                handler.post(uiRefreshRunnable);
            }

        }

    }

    /**
     * Shows the boost button and copies the current total into the second header. A value of 1
     * empties the visible list, and a value of 2 ends the scan.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ValueBox event) {
        boostButton.setVisibility(View.VISIBLE);

        memorySizeText2.setText(memorySizeText.getText().toString());
        unitText2.setText(unitText.getText().toString());
        eventType = event.getValue();

        if (eventType == 1) {
            runningProcesses.clear();
        }
        if (eventType == 2) {
            // the process scanning finished

            runningProcesses.clear();
            runningProcesses.addAll(allProcesses);

            // Sorts by memory through ProcessMemoryComparator, then moves the selected rows first;
            // that partition keeps the memory order inside each group.
            Collections.sort(runningProcesses, new ProcessMemoryComparator());
            sortRunningFirst();
            scanFinished = true;
            sortedReady = true;

            String releaseMemorySize = SizeFormatter.formatSizeWithUnit(MemoryInfoUtil.readTotalMemory() - MemoryInfoUtil
                    .getAvailableMemory(this));

            updateTotalMemory();
            updateCountText();

            headerWaverLayout.setVisibility(View.GONE);
            boostButton.setClickable(true);
            // The clipboard row is inserted at the top after updateTotalMemory and updateCountText
            // have run, so its length is not in the shown total or count until those run again.
            String text = getClipboardText();
            if (!TextUtils.isEmpty(text)) {
                RunningProcessBean bean = new RunningProcessBean();
                bean.isTextRow = true;
                bean.rowText = text;
                bean.isSelected = true;
                bean.systemAppState = StatusCodes.STATE_ON;
                bean.setTextColor(getResources().getColor(R.color.textgray));
                bean.setMemory(text.length());
                runningProcesses.add(0, bean);
            }
            footerView.setVisibility(View.VISIBLE);
            processAdapter.notifyDataSetChanged();
            // 查杀
            if (isAutoBoost) {
                // Auto mode starts the kill pass 500 ms after the list is final.
                delayedStartBoost();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows ad slot 30, which onCreate preloaded.
        AdCacheService.showAdInto(30, adBannerContainer);

        PaApplication.instance.trackScreen(TAG);
        // Loads this activity's label. When the label is empty or equals app_name, a refresh event
        // is posted and killSelectedProcesses runs; both also run after the check, and any
        // exception is swallowed.
        try {
            PackageManager pm = getPackageManager();
            ComponentName activityName = getComponentName();
            ActivityInfo activityInfo = pm.getActivityInfo(activityName, 0);
            String title = activityInfo.loadLabel(pm).toString();
            String defaultTitle = getResources().getString(R.string.app_name);
            if (title == null || "".equals(title) || defaultTitle.equals(title)) {
                PaApplication.postRefreshEvent();
                killSelectedProcesses();
            }
            PaApplication.postRefreshEvent();
            killSelectedProcesses();
        } catch (Exception e) {

        }
    }

    /**
     * Posts BoostCancelEvent, unregisters so that no further scan events reach this activity, and
     * finishes in both source cases.
     */
    public void onReturn(View view) {

        EventBus.getDefault().post(new BoostCancelEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (sourceType == 1) {
            finish();
        } else {
            finish();
        }
    }


    @Override
    protected void onStart() {

        // Resets the flags so that the polling loop can run again after a restart, and registers
        // again if onReturn had unregistered.
        super.onStart();
        destroyed = false;
        asyncEventReceived = false;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new Thread(new Runnable() {

            @Override
            public final void run() {
                // Every 200 ms it starts PaCleanLocalService and posts a tick, until the async
                // ready event arrives or the activity stops. A scan request follows only if no
                // scan has finished yet.
                while (!asyncEventReceived && !destroyed) {
                    SystemClock.sleep(200);

                    startService(new Intent(PaBoostActivity.this, PaCleanLocalService.class));
                    EventBus.getDefault().post(new ScanTickEvent());

                }

                if (!scanFinished && !destroyed) {
                    scanFinished = true;

                    EventBus.getDefault().post(new ProcessScanRequestEvent());

                }
            }
        }).start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the polling loop; onStart clears the flag again.
        destroyed = true;
    }

}
