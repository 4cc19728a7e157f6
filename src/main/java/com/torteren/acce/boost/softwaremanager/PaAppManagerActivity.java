/*
 * Lists installed packages split into user and system tabs. onCreate wires the tabs, logs an
 * analytics event, attaches the adapter, registers a package receiver and calls loadApps. loadApps
 * shows a spinner, scans packages on a worker thread, then on the UI thread fills the adapter with
 * user apps and dismisses the spinner. Sizes arrive later through a reflective stats call whose
 * callbacks update each AppInfo and refresh the list. userApps and systemApps are the source
 * lists; the adapter holds a copy of one, and the receiver prunes both when a package goes away.
 */
package com.torteren.acce.boost.softwaremanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PaAppManagerActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * 加载进度对话框
     */
    private ProgressDialog progressDialog;

    /**
     * 应用列表 ListView
     */
    private ListView listView;

    /**
     * ListView的适配器类
     */
    private AppListAdapter adapter;

    /**
     * 用户应用 Tab，用于切换到用户应用列表
     */
    private TextView userAppTab;

    /**
     * 用户应用与系统应用的选中指示
     */
    private View userAppView, systemAppView;

    /**
     * 系统应用 Button, 用于跳转系统应用列表
     */
    private TextView systemAppTab;

    /**
     * 应用包变化的广播接收者
     */
    private PackageChangeReceiver receiver;

    /**
     * 系统应用集合
     */
    private List<AppInfo> systemApps;

    /**
     * 用户应用集合
     */
    private List<AppInfo> userApps;
    /**
     * Intent extra read in onCreate; two particular values suppress the interstitial after loading
     * and the ad release on destroy, and make back navigation open MainActivity.
     */
    private String source;

    /**
     * 通过反射获取应用大小信息的方法
     */
    private Method getStatsMethod;

    /**
     * 加载应用列表
     */
    private void loadApps() {
        // 展示加载进度条
        showProgressDialog();
        // Scanning runs off the UI thread because loading labels and icons for every package can
        // be slow; results come back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    scanPackages();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped once the activity is finishing, so neither the ad nor the
                            // list is touched after the user leaves.
                            if (!isFinishing()) {
                                if (!TextUtils.equals(source, StringDecoder.decode(""))
                                        && !TextUtils.equals(source, StringDecoder.decode(""))) {
                                    showInterstitialAd();
                                }

                                // The user list goes in first, matching the user tab that onCreate
                                // marks as selected.
                                if (listView != null && adapter != null) {
                                    adapter.clearApps();
                                    adapter.addApps(userApps);
                                    adapter.notifyDataSetInvalidated();
                                    if (null != progressDialog && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        // Nulling the field lets onDestroy's check skip a dialog
                                        // that is already gone.
                                        progressDialog = null;
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 展示广告
     */
    private void showInterstitialAd() {
        // Slot 12 matches the preloadAd and releaseAd calls in onCreate and onDestroy; the dismiss
        // listener does nothing.
        AdCacheService.showAd(12, getApplicationContext(), new AdManager.OnAdDismissListener() {
            @Override
            public void onDismissed() {
            }
        });
    }

    /**
     * 展示加载进度条
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        // Not cancelable, so the dialog goes away through the dismiss after loading or in
        // onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        // When finishing, the dialog is still created and assigned, just not shown.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void scanPackages() {
        // Both lists are cleared first so a second scan replaces entries rather than appending to
        // them.
        userApps.clear();
        systemApps.clear();
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageinfos = packageManager.getInstalledPackages(0);
        try {
            // Looks up, by reflection, a PackageManager method taking a package name and an
            // IPackageStatsObserver; if the lookup fails on the first scan, the field stays null,
            // each invoke below throws and is caught per package, and sizes stay 0.
            getStatsMethod = getPackageManager().getClass().getMethod(
                    StringDecoder.decode(""), new Class[]{String.class, IPackageStatsObserver.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        String selfPackageName = getApplicationContext().getPackageName();

        for (final PackageInfo packageinfo : packageinfos) {
            String packageName = packageinfo.packageName;
            /** 不添加自身*/
            if (TextUtils.equals(selfPackageName, packageName)) {
                continue;
            }

            final AppInfo appInfo = new AppInfo();
            appInfo.setIcon(packageinfo.applicationInfo.loadIcon(packageManager));
            int flags = packageinfo.applicationInfo.flags;
            appInfo.setUid(packageinfo.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            // Packages flagged as installed on external storage are marked not removable.
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setRemovable(false);
            } else {
                appInfo.setRemovable(true);
            }
            appInfo.setAppName(packageinfo.applicationInfo.loadLabel(packageManager).toString());
            appInfo.setPackageName(packageName);
            appInfo.setVersionName(packageinfo.versionName);
            try {
                // The call returns before stats are ready; the observer fires later on a binder
                // thread, usually after the app is already listed, so the callback stores the size
                // and posts a redraw.
                getStatsMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (appInfo) {
                            // For example cache 1024 + code 2048 + data 0 gives a size of 3072
                            // bytes.
                            appInfo.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // notifyDataSetChanged redraws rows in place, so each finished
                                // package refreshes the visible list.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
            // FLAG_SYSTEM decides the list: set goes to systemApps, clear goes to userApps.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerPackageReceiver() {
        receiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        filter.addDataScheme(StringDecoder.decode(""));
        // On newer API levels the receiver is registered as not exported, so only the system or
        // this app can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onBackPressed() {
        // For the two matching source values, back opens MainActivity with CLEAR_TOP, which
        // finishes activities above an existing instance, adds an extra and shows an interstitial,
        // then the normal back handling finishes this activity.
        if (StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source)) {
            Intent toMainIntent = new Intent(this, MainActivity.class);
            toMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            toMainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(toMainIntent);
            showInterstitialAd();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_back:
                onBackPressed();
                break;
            case R.id.user_app:
                // Tab switches swap the indicators and copy the chosen source list into the
                // adapter; nothing is rescanned.
                userAppView.setVisibility(View.VISIBLE);
                systemAppView.setVisibility(View.INVISIBLE);
                // 更新 Listview列表
                if (null != adapter) {
                    adapter.clearApps();
                    adapter.addApps(userApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
            case R.id.system_app:
                userAppView.setVisibility(View.INVISIBLE);
                systemAppView.setVisibility(View.VISIBLE);
                // 更新 Listview列表
                if (null != adapter) {
                    adapter.clearApps();
                    adapter.addApps(systemApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preloads the slot that showInterstitialAd later shows.
        AdCacheService.preloadAd(12); // 预加载广告

        source = getIntent().getStringExtra(StringDecoder.decode(""));

        // The lists must exist before loadApps' worker calls scanPackages.
        userApps = new ArrayList<>();
        systemApps = new ArrayList<>();
        userAppView = findViewById(R.id.view1);
        userAppView.setVisibility(View.VISIBLE);
        systemAppView = findViewById(R.id.view2);
        systemAppView.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.user_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        userAppTab = (TextView) findViewById(R.id.user_app);
        systemAppTab = (TextView) findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        findViewById(R.id.user_back).setOnClickListener(this);
        LocationInfoBean infoBean = new LocationInfoBean(this);

        HashMap<String, String> map = new HashMap<>();

        map.put(StringDecoder.decode(""), infoBean.getLocation());

        // 友盟统计事件
        MobclickAgent.onEvent(this, StringConstants.EVENT_APP_MANAGER_OPEN, map);

        // The adapter is set before loadApps so the stats callbacks, which don't check for null,
        // find it.
        adapter = new AppListAdapter(this);
        listView.setAdapter(adapter);

        registerPackageReceiver();

        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with registerPackageReceiver in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Dismissing a spinner that is still showing avoids leaking its window if the activity is
        // destroyed mid-scan.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Release is skipped for the same source values that suppress the interstitial after
        // loading.
        if (!TextUtils.equals(source, StringDecoder.decode("")) && !TextUtils.equals(source, StringDecoder.decode(""))) {
            AdCacheService.releaseAd(12); // 释放广告缓存
        }
    }

    /**
     * 应用包变化广播接收者
     */
    public class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("")) {
                String pkName = intent.getDataString();

                if (!TextUtils.isEmpty(pkName) && null != adapter) {
                    // 去掉包名前面的前缀
                    if (pkName.contains(StringDecoder.decode(""))) {
                        // Cuts the data string after the first match plus one character, leaving
                        // the bare package name.
                        pkName = pkName.substring(pkName.indexOf(StringDecoder.decode("")) + 1);
                    }
                    // 删除
                    adapter.removeApp(pkName);
                    adapter.notifyDataSetChanged();
                    // The source lists are pruned too, walking backwards so index removals don't
                    // skip elements; otherwise a tab switch would bring the package back.
                    for (List<AppInfo> apps : Arrays.asList(userApps, systemApps)) {
                        for (int i = apps.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(apps.get(i).getPackageName(), pkName)) {
                                apps.remove(i);
                            }
                        }
                    }
                }
            }
        }
    }
}
