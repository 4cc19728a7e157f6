/*
 * Runs a junk scan, gathers the results that arrive as EventBus events, and then shows them in a
 * result fragment with a clean button. onCreate reads the intent extras, builds five empty groups
 * and registers for events. It then either jumps straight to the finish page or calls startScan.
 * startScan presets five static done flags, wakes the local service until two ready events arrive,
 * and arms a 15-second timeout. Each subscriber turns an event into a Message code for the
 * JunkCleanHandler, and a CountHolder for each category sends finish code 6 once all five flags
 * are true.
 */
package com.torteren.acce.boost.junk;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.loader.DensityUtils;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.model.BeanHolder;
import com.torteren.acce.boost.commfg.model.CountHolder;
import com.torteren.acce.boost.commfg.model.JunkItemHolder;
import com.torteren.acce.boost.commfg.model.SingleValue;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.JunkUtils;
import com.torteren.acce.boost.commfg.util.ProcessScanner;
import com.torteren.acce.boost.commfg.util.SizeFormatter;
import com.torteren.acce.boost.commfg.util.StorageUtil;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.JunkScanRequestEvent;
import com.torteren.acce.boost.jfgsd.model.JunkEntry;
import com.torteren.acce.boost.jfgsd.model.ProcessScanRequestEvent;
import com.torteren.acce.boost.jfgsd.model.JunkStats;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;
import com.torteren.acce.boost.jfgsd.model.JunkCleanerReadyEvent;
import com.torteren.acce.boost.jfgsd.model.JunkCleanerPingEvent;
import com.torteren.acce.boost.jfgsd.model.ScanStartEvent;
import com.torteren.acce.boost.jfgsd.model.ScanTickEvent;
import com.torteren.acce.boost.jfgsd.model.ScanTimeoutEvent;
import com.torteren.acce.boost.jfgsd.model.ProcessCleanerReadyEvent;
import com.torteren.acce.boost.jfgsd.model.SizeHolder;
import com.torteren.acce.boost.jfgsd.model.ResultEvent;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.main.MainActivity;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaJunkCleanActivity extends TrackedActivity implements View.OnClickListener {

    /**
     * Assigned in the static block and passed to trackScreen in onResume.
     */
    private static final String TAG;
    /**
     * This and the next constant are resolved once in the static block through the application
     * context, so that context must exist before this class is first loaded.
     */
    private static final int mainColor;
    private static final int scanBgColor;
    /**
     * Static, so each onCreate overwrites it from the intent, and openFinishPage always uses the
     * value from the most recently created instance.
     */
    private static boolean fromMain;
    public static List<String> excludedCachePaths;
    public static List<String> excludedResidualPaths;
    public static List<String> excludedAdPaths;
    /**
     * Per-category completion flags shared by all instances. startScan presets them from the saved
     * selections (true means that category is not waited for), and each CountHolder case sets one
     * to true. When all five are true, the finish message is sent.
     */
    public static boolean clipboardDone, cacheDone, apkDone, residualDone, adDone;
    LinearLayout resultBox;
    /**
     * Holds five groups in a fixed order (0 cache, 1 apk, 2 residual, 3 ad, 4 memory).
     * showResultPage and the ScanStartEvent handler rely on these indexes.
     */
    ArrayList<BaseJunk> junkGroups;
    private JCResultFragment resultFragment;
    private String sourceTag;
    private LocationInfoBean locationInfo;
    private LinearLayout scanLayout, titleLayout, scanResultLayout;
    private RelativeLayout sizeLayout;
    private View scanResultDivider, clearButton;
    private TextView junkSizeText, junkUnitText;
    /**
     * Index i shows the size of junkGroups entry i, so the order set in bindViews must match
     * initJunkGroups.
     */
    private TextView[] summaryViews = new TextView[5];
    private PaApplication app;
    /**
     * Receives the codes sent here: 1 size, 5 label, 6 finish, 7 built item, and 2, 3, 4, 8, 12,
     * 16 or 0 for items from JunkItemHolder.
     */
    private JunkCleanHandler uiHandler;
    private NoOpReceiver actionReceiver;
    private int scanMode;
    private int scanType;
    private boolean fromHistory;
    private int scanIndex;
    /**
     * This flag and the next are set by the two ready events, and the startScan thread keeps
     * looping until both are true.
     */
    private boolean itemsScanned;
    private boolean cacheScanned;
    /**
     * Set in onDestroy so that the startScan polling thread returns on its next pass.
     */
    private boolean cancelled;
    /**
     * While true, the label and item events are dropped instead of being forwarded to the handler.
     */
    private boolean finished;
    /**
     * Keeps the runningProcesses list from the last type-2 item.
     */
    private List pendingList;
    /**
     * When true, showResultPage does not store the results in the application.
     */
    private boolean skipRecord;
    private ProcessScanner pathScanner;
    /**
     * Boxed and null until the first JunkItemHolder arrives, then true.
     */
    private Boolean hasProcessData;
    /**
     * Gates the BeanHolder handler together with StorageUtil.checked.
     */
    private Boolean scanFinished = false;
    private Boolean hasFoundJunk = false;
    private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Byte count read by updateSizeText.
     */
    public long junkSize;

    public PaJunkCleanActivity() {
        junkGroups = new ArrayList<BaseJunk>();
    }

    /**
     * Copies a running process into a child entry, storing the package name in the path field so
     * the entry can identify the process.
     */
    public static JunkEntry createProcessJunk(RunningProcessBean bean) {
        JunkEntry data = new JunkEntry();
        data.isChild = true;
        data.size = bean.size;
        data.label = bean.label;
        data.path = bean.packageName;
        return data;
    }

    /**
     * Every registered PaJunkCleanActivity receives this ActivityLaunchConfig in its handler,
     * which starts the next screen and finishes. The static fromMain is passed along.
     */
    public static void openFinishPage(boolean justCleaned) {
        EventBus.getDefault().post(new ActivityLaunchConfig(PaCleanFinishActivity.class, justCleaned, fromMain));
    }

    /**
     * A non-null selections array must have at least five entries, in the order cache, residual,
     * apk, ad, clipboard. Null clears every flag, so all five categories must report before the
     * finish message is sent.
     */
    private void startScan(boolean[] selections) {
        if (selections != null) {
            if (selections[0]) {
                cacheDone = true;
            } else {
                cacheDone = false;
            }

            if (selections[1]) {
                residualDone = true;
            } else {
                residualDone = false;
            }

            if (selections[2]) {
                apkDone = true;
            } else {
                apkDone = false;
            }

            if (selections[3]) {
                adDone = true;
            } else {
                adDone = false;
            }

            if (selections[4]) {
                clipboardDone = true;
            } else {
                clipboardDone = false;
            }
        } else {
            clipboardDone = false;
            cacheDone = false;
            apkDone = false;
            residualDone = false;
            adDone = false;
        }
        // Clears the stored result and its timestamp before a new scan, and showResultPage stores
        // fresh ones afterwards.
        app.onListLoaded(null);
        app.setLastActiveTime(0L);
        // The background thread checks cancelled, sleeps 200 ms, starts the service and posts a
        // ping and a tick, repeating until both ready flags are set. Calling startService on a
        // running service only delivers another start command to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!itemsScanned || !cacheScanned) {
                    if (cancelled) {
                        return;
                    }

                    SystemClock.sleep(200L);

                    Intent i = new Intent(PaJunkCleanActivity.this, PaCleanLocalService.class);
                    PaJunkCleanActivity.this.startService(i);

                    EventBus.getDefault().post(new JunkCleanerPingEvent());
                    EventBus.getDefault().post(new ScanTickEvent());
                }


                // Runs only after both ready events. The process scan is requested only when the
                // clipboard category was not preset as done.
                EventBus.getDefault().post(new JunkScanRequestEvent());
                if (!clipboardDone) {
                    EventBus.getDefault().post(new ProcessScanRequestEvent());
                }
            }
        }).start();

        // Fires 15 s after the scan starts no matter which flags are set, so code 6 can reach the
        // handler both from here and from the all-done check.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ScanTimeoutEvent());
                sendFinishMessage();
            }
        }, 15000);
    }

    /**
     * For each storage path, takes the part of the item path after the prefix. If a decoded marker
     * appears in it, only the text before that marker is kept, and the result is looked up as a
     * key in app.getProcessGroups. Any matching storage path makes the result true. An exception,
     * for example from a null path, gives the value found up to that point, which is false if
     * nothing matched yet.
     */
    private boolean isKnownJunkPath(String path) {
        boolean isKnown = false;
        try {
            List<String> paths = pathScanner.getStoragePaths();
            for (String storagePath : paths) {
                String prefix = storagePath + StringDecoder.decode("");
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    String suffix = path.substring(prefix.length());
                    if (suffix.indexOf(StringDecoder.decode("")) != -1) {
                        int pos = suffix.indexOf(StringDecoder.decode(""));
                        suffix = suffix.substring(0, pos);
                        if (app.getProcessGroups().containsKey(suffix)) {
                            isKnown = true;
                        }
                    } else if (app.getProcessGroups().containsKey(suffix)) {
                        isKnown = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return isKnown;
    }

    /**
     * Delivered to the SizeHolder subscriber below, which rewrites the size and unit text.
     */
    public static void postJunkSize(long size) {
        EventBus.getDefault().post(new SizeHolder(size));
    }

    /**
     * The clear button, the title and the bottom bar all share onClick as their listener.
     */
    private void bindViews() {
        resultBox = (LinearLayout) findViewById(R.id.jc_result_box);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        junkUnitText = (TextView) findViewById(R.id.unit);
        summaryViews[0] = (TextView) findViewById(R.id.cache_size);
        summaryViews[1] = (TextView) findViewById(R.id.spare_apk_size);
        summaryViews[2] = (TextView) findViewById(R.id.residual_files_size);
        summaryViews[3] = (TextView) findViewById(R.id.ad_files_size);
        summaryViews[4] = (TextView) findViewById(R.id.the_cache_size);
        scanLayout = (LinearLayout) findViewById(R.id.ll_junk_clean_scan);
        sizeLayout = (RelativeLayout) findViewById(R.id.rl_junkscan_size);

        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        scanResultLayout = (LinearLayout) findViewById(R.id.ll_junk_clean_scanresult);
        scanResultDivider = findViewById(R.id.junk_scan_result_divi);
    }

    /**
     * Builds the five groups, all selected, in the order the indexes above depend on. Each stats
     * count field holds a title string resource id rather than a number. The memory group is
     * closed where the others call restoreItems.
     */
    private void initJunkGroups() {
        junkGroups.clear();
        long lastTime = System.currentTimeMillis() - app.getLastActiveTime();

        JunkFlags.cleanRunning = false;

        MergingJunkGroup cacheGroup = new MergingJunkGroup();
        JunkStats cacheStats = new JunkStats();
        cacheStats.count = R.string.cache_junk;
        cacheStats.totalSize = 0L;
        cacheGroup.setData(cacheStats);
        cacheGroup.setSelected(true);
        cacheGroup.restoreItems();
        junkGroups.add(cacheGroup);

        MergingJunkGroup apkGroup = new MergingJunkGroup();
        JunkStats apkStats = new JunkStats();
        apkStats.count = R.string.obsolete_apks;
        apkStats.totalSize = 0L;
        apkGroup.setData(apkStats);
        apkGroup.setSelected(true);
        apkGroup.restoreItems();
        junkGroups.add(apkGroup);

        MergingJunkGroup residualGroup = new MergingJunkGroup();
        JunkStats residualStats = new JunkStats();
        residualStats.count = R.string.redisual_junk_files;
        residualStats.totalSize = 0L;
        residualGroup.setData(residualStats);
        residualGroup.setSelected(true);
        residualGroup.restoreItems();
        junkGroups.add(residualGroup);

        MergingJunkGroup adGroup = new MergingJunkGroup();
        JunkStats adStats = new JunkStats();
        adStats.count = R.string.ad_cache;
        adStats.totalSize = 0L;
        adGroup.setData(adStats);
        adGroup.setSelected(true);
        adGroup.restoreItems();
        junkGroups.add(adGroup);

        MergingJunkGroup memoryGroup = new MergingJunkGroup();
        JunkStats memoryStats = new JunkStats();
        memoryStats.count = R.string.memory_boost;
        memoryStats.totalSize = 0L;
        memoryGroup.setData(memoryStats);
        memoryGroup.setSelected(true);
        memoryGroup.close();
        junkGroups.add(memoryGroup);
    }

    private void sendFinishMessage() {
        // Code 6 is the finish signal, sent by the timeout and by the all-categories-done checks.
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * Uses the old text ClipboardManager below Honeycomb and the content one from then on. A
     * missing service, absent text or any exception leaves the empty string, and the result is
     * trimmed.
     */
    private String readClipboard() {
        String retClipboard = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    retClipboard = String.valueOf(clipboard.getText());
                }
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    retClipboard = String.valueOf(clipboard.getText());
                }
            }
        } catch (Exception e) {
        }

        return retClipboard.trim();
    }

    private void showResultBox() {
        // The visibility check makes this run only once, even though showResultPage can be called
        // again.
        if (resultBox.getVisibility() != View.VISIBLE) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            final int screenHeight = metric.heightPixels;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) resultBox.getLayoutParams();
            // Sizes the box to fill the space below the title and size areas. For example, with a
            // 1920 px screen, a 60 px status bar, a 150 px title and a 400 px size area, the box
            // is 1310 px tall. The title and size views must already be laid out for their heights
            // to be non-zero.
            lp.height = screenHeight - DensityUtils.getStatusBarHeight(PaJunkCleanActivity.this) - titleLayout.getHeight() - sizeLayout.getHeight();
            resultBox.setVisibility(View.VISIBLE);
            resultBox.setLayoutParams(lp);
            scanLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sizeLayout.setBackground(getResources().getDrawable(R.drawable.junk_scan_result));
            } else {
                sizeLayout.setBackgroundResource(R.drawable.junk_scan_result);
            }
            junkSizeText.setTextColor(getResources().getColor((R.color.junk_size)));
            junkUnitText.setTextColor(getResources().getColor((R.color.junk_size_unit)));
            scanResultDivider.setVisibility(View.VISIBLE);
            // The two arguments are ignored, and the animation target comes from the title's
            // position.
            animateResultIn(1.0f, -5.0f);
        }
    }

    /**
     * Shows the clear button, posts ResultEvent, attaches a new result fragment unless the
     * activity is finishing, reveals the result box, reorders group 0, and finally records the
     * result. Any exception is swallowed, so later steps can be skipped without notice.
     */
    void showResultPage() {
        clearButton = findViewById(R.id.junk_clear_bottom_button);
        clearButton.post(new Runnable() {

            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
            }
        });
        try {
            EventBus.getDefault().post(new ResultEvent());
            resultFragment = new JCResultFragment();
            resultFragment.setData(junkGroups, sourceTag);
            FragmentManager mgr = getFragmentManager();
            if (!resultFragment.isAdded() && !isFinishing()) {
                mgr.beginTransaction().replace(R.id.content, resultFragment).commit();
            }


            showResultBox();

            try {
                // Group the first category's items by their type key, then re-add them in a fixed order
                Map<Integer, List<BaseJunk>> junksByCount = new HashMap<>();
                if (junkGroups != null && junkGroups.get(0) != null) {
                    List<BaseJunk> baseJunkList = ((MergingJunkGroup) junkGroups.get(0)).getJunks();
                    if (baseJunkList != null) {
                        for (BaseJunk junk : baseJunkList) {
                            // Each junk in group 0 must carry a JunkItem as its data, or the cast
                            // throws and the reorder is abandoned.
                            if (junksByCount.keySet().contains(((JunkItem) junk.getData()).count)) {
                                junksByCount.get(((JunkItem) junk.getData()).count).add(junk);
                            } else {
                                junksByCount.put(((JunkItem) junk.getData()).count, new ArrayList<BaseJunk>() {{
                                    add(junk);
                                }});
                            }
                        }
                    }
                }
                // Both totals are read before clearJunks and written back into the stats
                // afterwards, so the reorder leaves the reported sizes as they were.
                long totalSize = ((MergingJunkGroup) junkGroups.get(0)).getTotalSize();
                Long selectedSize = ((MergingJunkGroup) junkGroups.get(0)).getSelectedSize();
                ((MergingJunkGroup) junkGroups.get(0)).clearJunks();

                // The order of the passes fixes the final order: keys 1 and 7, then 41, then 0,
                // then every other key. For example, items keyed 0, 7, 3, 1, 41 end up as the 7
                // and 1 items, then 41, then 0, then 3. Within one pass the order follows HashMap
                // iteration.
                for (Integer count : junksByCount.keySet()) {
                    if (count == 1 || count == 7) {
                        ((MergingJunkGroup) junkGroups.get(0)).getJunks().addAll(junksByCount.get(count));
                    }
                }
                for (Integer count : junksByCount.keySet()) {
                    if (count == 41) {
                        ((MergingJunkGroup) junkGroups.get(0)).getJunks().addAll(junksByCount.get(count));
                    }
                }
                for (Integer count : junksByCount.keySet()) {
                    if (count == 0) {
                        ((MergingJunkGroup) junkGroups.get(0)).getJunks().addAll(junksByCount.get(count));
                    }
                }

                for (Integer count : junksByCount.keySet()) {
                    if (count != 0 && count != 1 && count != 41 && count != 7) {
                        ((MergingJunkGroup) junkGroups.get(0)).getJunks().addAll(junksByCount.get(count));
                    }
                }
                ((JunkStats) ((MergingJunkGroup) junkGroups.get(0)).getData()).totalSize = totalSize;
                ((JunkStats) ((MergingJunkGroup) junkGroups.get(0)).getData()).selectedSize = selectedSize;
                ((MergingJunkGroup) junkGroups.get(0)).restoreItems();
                ((MergingJunkGroup) junkGroups.get(0)).sorted = true;
            } catch (Exception e) {

            }

            // A result loaded from history clears the stored copy. A fresh scan is stored with the
            // current time, and StorageUtil.checked is set, which from then on makes the
            // BeanHolder handler ignore its events.
            if (!skipRecord) {
                if (fromHistory) {
                    app.onListLoaded(null);
                    app.setLastActiveTime(0L);
                } else {
                    app.onListLoaded(junkGroups);
                    app.setLastActiveTime(System.currentTimeMillis());
                    StorageUtil.checked = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void animateResultIn(float offset, float dest) {
        // Animates scanResultLayout over 1 s, from its current Y to the bottom edge of the title.
        // The property name comes from a decoded string.
        ObjectAnimator anim = ObjectAnimator.ofFloat(scanResultLayout, StringDecoder.decode(""), scanResultLayout.getY(), titleLayout.getY() + titleLayout.getHeight());
        anim.setDuration(1000);
        anim.start();
    }

    public void updateSize(long size) {
        // The size is boxed as a Long in msg.obj for handler code 1.
        Message msg = Message.obtain(null, 1);
        msg.obj = size;
        uiHandler.sendMessage(msg);
    }

    protected void requestClean() {
        // Does nothing until showResultPage has created the fragment.
        if (resultFragment != null) {
            resultFragment.postCleanRequest();
        }
    }

    /**
     * Chooses the largest binary unit the size reaches and truncates by shifting. For example,
     * 3,500,000 bytes is at least 1,048,576, so the text becomes 3,500,000 >> 20 = 3. Only the MB
     * branch gets its unit from SizeFormatter.
     */
    public void updateSizeText() {
        if (junkSize >= 1024L * 1024 * 1024) {
            junkSizeText.setText("" + (junkSize >> 30));
            junkUnitText.setText(StringDecoder.decode(""));

        } else if (junkSize >= 1024L * 1024) {
            junkSizeText.setText("" + (junkSize >> 20));
            junkUnitText.setText(SizeFormatter.getUnitSuffix(junkSize));
        } else if (junkSize >= 1024L) {
            junkSizeText.setText("" + (junkSize >> 10));
            junkUnitText.setText(StringDecoder.decode(""));
        } else {
            junkSizeText.setText("" + junkSize);
            junkUnitText.setText(StringDecoder.decode(""));
        }

    }

    @Override
    public void onBackPressed() {
        // For three particular source tags, back returns to MainActivity with CLEAR_TOP and an
        // extra, then finishes. Any other source just finishes.
        if (StringDecoder.decode("").equals(sourceTag) || StringDecoder.decode("").equals(sourceTag)
                || StringDecoder.decode("").equals(sourceTag)) {
            Intent intent = new Intent(PaJunkCleanActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            PaJunkCleanActivity.this.startActivity(intent);
            PaJunkCleanActivity.this.finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_title:
                // Mirrors onBackPressed so that tapping the title and pressing back behave the
                // same.
                if (StringDecoder.decode("").equals(sourceTag) || StringDecoder.decode("").equals(sourceTag)
                        || StringDecoder.decode("").equals(sourceTag)) {
                    Intent intent = new Intent(PaJunkCleanActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    PaJunkCleanActivity.this.startActivity(intent);
                    PaJunkCleanActivity.this.finish();
                    return;
                }
                finish();
                break;
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                // Both clean views ask the fragment to clean, log an analytics event with the
                // location, and then ignore further taps on the tapped view for 3 s.
                requestClean();
                HashMap<String, String> eventValues = new HashMap<String, String>();
                eventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, StringConstants.KEY_UPPER_L, eventValues);
                final View view = v;
                view.setClickable(false);
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 3000);

                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Counts how many of the saved group selections are set.
        int checkedGroups = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);
        // The intent extras are read before initJunkGroups and bindViews, which later steps depend
        // on.
        sourceTag = getIntent().getStringExtra(StringDecoder.decode(""));
        fromMain = getIntent().getBooleanExtra(StringConstants.KEY_UPPER_P, false);
        locationInfo = new LocationInfoBean(this);
        app = ((PaApplication) getApplication());
        uiHandler = new JunkCleanHandler(this);
        scanMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        scanType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        scanIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        initJunkGroups();
        pathScanner = new ProcessScanner(this);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addDataScheme(StringDecoder.decode(""));
        // Registered for one action and data scheme, and unregistered in onDestroy.
        actionReceiver = new NoOpReceiver();
        registerReceiver(actionReceiver, intentFilter);

        // For one particular source tag, the current time is stored as a preference.
        if ((StringDecoder.decode("")).equals(sourceTag)) {
            AppUtils.putPreference(this, StringConstants.KEY_A, StringDecoder.decode(""), Long.valueOf(System.currentTimeMillis()));
        }

        HashMap<String, String> eventValues = new HashMap<String, String>();
        eventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, StringConstants.EVENT_JUNK_CLEAN_OPEN, eventValues);
        bindViews();

        final long time = AppUtils.getSavedTimestamp(this);
        // Within 300000 ms (5 minutes) of the saved timestamp, all five saved flags set opens the
        // finish page directly. Fewer set flags start a scan that only waits for the unset
        // categories; for example, [true, true, false, true, true] waits only for the apk count.
        // If selectedFlags is null inside that window, neither branch starts a scan.
        if (System.currentTimeMillis() - time < 300000) {
            if (JCResultFragment.selectedFlags != null) {
                for (int j = 0; j < JCResultFragment.selectedFlags.length; j++) {
                    if (JCResultFragment.selectedFlags[j]) {
                        checkedGroups++;
                    }
                }
                if (checkedGroups == 5) {
                    openFinishPage(true);
                    finish();
                } else {
                    Intent intent = new Intent(PaJunkCleanActivity.this, PaCleanLocalService.class);
                    startService(intent);
                    startScan(JCResultFragment.selectedFlags);
                }
            }
        } else {
            // An older timestamp drops the saved selections, and a full scan is started.
            JCResultFragment.selectedFlags = null;

            Intent intent = new Intent(PaJunkCleanActivity.this, PaCleanLocalService.class);
            startService(intent);
            startScan(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued handler messages keeps stale scan updates from reaching the views after
        // destroy, and cancelled stops the polling thread.
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(actionReceiver);
        EventBus.getDefault().unregister(this);
        cancelled = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SingleValue data) {
        if (!finished) {
            Message msg = Message.obtain(null, 5);
            msg.obj = data.getValue();
            uiHandler.sendMessage(msg);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder countHolder) {
        switch (countHolder.getCount()) {
            case 1:        // clipboardScanDone
                String clipboardData = readClipboard();
                if (!TextUtils.isEmpty(clipboardData)) {
                    // Non-empty clipboard text becomes an item whose size is its character count,
                    // sent as code 7.
                    JunkItem itemData = new JunkItem(4, null, clipboardData.length(), null, 2, true, "", getString(R.string.clipboard), null, null);
                    itemData.expanded = true;
                    itemData.title = clipboardData;
                    Message itemMsg = Message.obtain(null, 7);
                    itemMsg.obj = itemData;
                    uiHandler.sendMessage(itemMsg);
                }
                clipboardDone = true;
                if (cacheDone && apkDone && residualDone && adDone) {
                    sendFinishMessage();
                }
                break;
            case 2:        // cacheScanDone
                if (adDone) {
                }
                cacheDone = true;
                if (clipboardDone && apkDone && residualDone && adDone) {
                    sendFinishMessage();
                }
                break;
            case 3:        // apkScanDone
                apkDone = true;
                if (cacheDone && clipboardDone && residualDone && adDone) {
                    sendFinishMessage();
                }
                break;
            case 4:        // residualScanDone
                residualDone = true;
                if (cacheDone && apkDone && clipboardDone && adDone) {
                    sendFinishMessage();
                }
                break;
            case 5:        // adScanDone
                if (cacheDone) {
                }
                adDone = true;
                if (cacheDone && apkDone && clipboardDone && residualDone) {
                    sendFinishMessage();
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder holder) {
        hasProcessData = true;
        if (!finished) {
            int what = 0;
            switch (holder.getItem().type) {
                case 5:
                    // A type-5 item whose path lies under a folder named by a known process group
                    // is dropped.
                    if (holder.getItem().path != null && isKnownJunkPath(holder.getItem().path)) {
                        return;
                    }
                    what = 8;
                    break;
                case 2:
                    what = 2;
                    pendingList = holder.getItem().runningProcesses;
                    break;
                case 3:
                    what = 4;
                    break;
                case 10:
                    what = 16;
                    break;
                case 8:
                    what = 12;
                    break;
                case 1:
                    what = 3;
                    break;
            }
            Message msg = Message.obtain(null, what);
            msg.obj = holder.getItem();
            uiHandler.sendMessage(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder holder) {
        if (!scanFinished && !StorageUtil.checked) {
            hasFoundJunk = true;
            float memory = holder.getBean().getMemory();
            String packageName = holder.getBean().getPackageName();
            String label = holder.getBean().getLabel();
            boolean checked = holder.getBean().isChecked();
            Message msg = Message.obtain(null, 5);
            msg.obj = label;
            uiHandler.sendMessage(msg);
            JunkItem itemData = new JunkItem(4, null, (long) memory, packageName, 2, true, "", label, null, null);
            itemData.selected = checked;
            itemData.progress = holder.getBean().getPid();
            itemData.checked = holder.getBean().isWhitelisted();
            Message itemMsg = Message.obtain(null, 7);
            itemMsg.obj = itemData;
            uiHandler.sendMessage(itemMsg);
        }
    }

    @Subscribe
    public void onEventMainThread(ActivityLaunchConfig config) {
        if (config.isJustCleaned()) {
            Intent intent = new Intent(this, config.getTargetActivity());
            intent.putExtra(StringDecoder.decode(""), junkSizeText.getText().toString() + junkUnitText.getText().toString());
            intent.putExtra(StringDecoder.decode(""), PaJunkCleanActivity.class.getSimpleName());
            intent.putExtra(StringDecoder.decode(""), config.isJustCleaned());
            intent.putExtra(StringConstants.KEY_UPPER_P, config.isFromMain());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, PaCleaningActivity.class);
            intent.putExtra(StringDecoder.decode(""), Integer.valueOf(junkSizeText.getText().toString()));
            intent.putExtra(StringDecoder.decode(""), junkUnitText.getText().toString());
            intent.putExtra(StringConstants.KEY_UPPER_P, config.isFromMain());
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanStartEvent startEvent) {
        if (junkGroups != null) {
            for (int index = 0; index < summaryViews.length; index++) {
                final TextView v = summaryViews[index];
                if (junkGroups.size() >= index) {
                    final MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(index);
                    if (v != null) {
                        v.post(new Runnable() {

                            @Override
                            public void run() {
                                v.setText(JunkUtils.formatGroupSize(group, v.getText().toString(), PaJunkCleanActivity.this));
                            }
                        });
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkCleanerReadyEvent event) {

        itemsScanned = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessCleanerReadyEvent event) {

        cacheScanned = true;
    }

    @Subscribe
    public void onEventMainThread(SizeHolder holder) {
        long size = 0;
        String unit = StringDecoder.decode("");
        if (holder.size >= 1024L * 1024 * 1024) {
            size = holder.size >> 30;
            unit = StringDecoder.decode("");
        } else if (holder.size >= 1024L * 1024) {
            size = holder.size >> 20;
            unit = StringDecoder.decode("");
        } else if (holder.size >= 1024L) {
            size = holder.size >> 10;
            unit = StringDecoder.decode("");
        } else {
            size = holder.size;
            unit = StringDecoder.decode("");
        }

        junkSizeText.setText("" + size);
        junkUnitText.setText(unit);

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PaApplication.instance.trackScreen(TAG);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PaApplication.postRefreshEvent();
    }

    /**
     * The activity field must be set before run is called, or run fails with a
     * NullPointerException.
     */
    private class HideResultRunnable implements Runnable {

        PaJunkCleanActivity activity;

        @Override
        public void run() {
            activity.resultBox.setVisibility(View.GONE);
        }
    }

    static {
        // The three lists start empty and are shared by all instances, and both colors are read
        // once through the application context.
        TAG = PaJunkCleanActivity.class.getSimpleName();

        excludedCachePaths = new ArrayList<String>();
        excludedResidualPaths = new ArrayList<String>();
        excludedAdPaths = new ArrayList<String>();

        mainColor = Color.parseColor(PaApplication.getAppContext().getString(R.string.main_color));
        scanBgColor = PaApplication.getAppContext().getResources().getColor(R.color.scan_bg);
    }
}
