/*
 * Sorts each scan-result message into the activity's junkGroups and adds its size to the running
 * total in activity.junkSize. msg.what picks the category: 2 goes to group 0 (caches), 3 to group
 * 1 (APKs), 8 to group 2 (residual files), 16 to group 3 (ads) and 7 to group 4 (memory). Code 1
 * refreshes the size text, and 6 shows the result page. After every message it posts a
 * ScanStartEvent so JCScanFragment refreshes. Messages that arrive after the activity is collected
 * are dropped, and no event is posted for them.
 */
package com.torteren.acce.boost.junk;

import android.os.Handler;
import android.os.Message;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.JunkSubGroup;
import com.torteren.acce.boost.jfgsd.model.PlainJunk;
import com.torteren.acce.boost.jfgsd.model.PackageListJunk;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;
import com.torteren.acce.boost.jfgsd.model.JunkStats;
import com.torteren.acce.boost.jfgsd.model.JunkItem;

import java.lang.ref.WeakReference;

class JunkCleanHandler extends Handler {

    private static final String TAG = JunkCleanHandler.class.getSimpleName();
    /**
     * A weak reference does not stop the activity from being collected while messages are still
     * queued.
     */
    private WeakReference<PaJunkCleanActivity> activityRef;

    JunkCleanHandler(PaJunkCleanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PaJunkCleanActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    activity.updateSizeText();
                }
                break;
            case 2:
                if (msg.obj != null) {
                    JunkItem cache = (JunkItem) msg.obj;
                    // Only items with system set are used; for any other item neither the row nor
                    // its size is added.
                    if (cache.system) {
                        // State 2 items become single PlainJunk rows; items in any other state
                        // become an expandable JunkSubGroup.
                        if (cache.state == 2) {
                            PlainJunk item = new PlainJunk();
                            boolean selected = true;
                            // An item starts selected unless its label equals one of the excluded
                            // cache paths.
                            for (String path : PaJunkCleanActivity.excludedCachePaths) {
                                if (path != null && cache.label != null && path.equals(cache.label)) {
                                    selected = false;
                                }
                            }
                            item.setData(cache);
                            item.setSelected(selected);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                // Count 1 or 7 items are relabelled as system cache and inserted
                                // at the top of group 0.
                                if (cache.count == 1 || cache.count == 7) {
                                    cache.packageName = activity.getString(R.string.system_cache);
                                    cache.label = activity.getString(R.string.system_cache);
                                    ((MergingJunkGroup) activity.junkGroups.get(0))
                                            .addJunkAt(item, 0);
                                } else {
                                    // Count 41 items get the custom-scan label. If group 0 is
                                    // empty, they are only relabelled here. If group 0's first row
                                    // is a count 1 or 7 item, they go at index 1, just after it;
                                    // otherwise they go at index 0.
                                    if (cache.count == 41) {

                                        if (((MergingJunkGroup) activity.junkGroups.get(0)).getJunks().size() == 0) {
                                            cache.packageName = activity.getString(R.string.customscan_title);
                                            cache.label = activity.getString(R.string.customscan_title);
                                        } else if (((JunkItem) ((MergingJunkGroup) activity.junkGroups.get(0)).getJunks().get(0).getData()).count == 1 || ((JunkItem) ((MergingJunkGroup) activity.junkGroups.get(0)).getJunks().get(0).getData()).count == 7) {

                                            cache.packageName = activity.getString(R.string.customscan_title);
                                            cache.label = activity.getString(R.string.customscan_title);
                                            ((MergingJunkGroup) activity.junkGroups.get(0))
                                                    .addJunkAt(item, 1);

                                        } else {
                                            cache.packageName = activity.getString(R.string.customscan_title);
                                            cache.label = activity.getString(R.string.customscan_title);
                                            ((MergingJunkGroup) activity.junkGroups.get(0))
                                                    .addJunkAt(item, 0);
                                        }
                                    }
                                    ((MergingJunkGroup) activity.junkGroups.get(0)).addJunk(item);
                                }
                            }
                        } else {
                            JunkSubGroup item = new JunkSubGroup();
                            // Only count 1 subgroups are relabelled as system cache and get one
                            // child per running process; every subgroup starts unselected.
                            if (cache.count == 1) {
                                cache.label = activity.getString(R.string.system_cache);
                                cache.packageName = activity.getString(R.string.system_cache);
                                for (RunningProcessBean b : cache.runningProcesses) {
                                    item.addItem(PaJunkCleanActivity.createProcessJunk(b));
                                }
                            }
                            for (String path : PaJunkCleanActivity.excludedCachePaths) {
                                if (path != null && cache.label != null && path.equals(cache.label)) {
                                }
                            }
                            item.setData(cache);
                            item.setSelected(false);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                ((MergingJunkGroup) activity.junkGroups.get(0)).addGroup(item);
                            }

                        }
                        // The size is counted even when junkGroups is null or empty and the item
                        // was not added to any group.
                        activity.junkSize += cache.size;
                        activity.updateSize(activity.junkSize);
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    JunkItem apk = (JunkItem) msg.obj;
                    if (apk.system) {
                        PlainJunk item = new PlainJunk();
                        item.setData(apk);
                        item.setSelected(true);
                        // APK items are always preselected, and their size counts only when group
                        // 1 exists.
                        if (activity.junkGroups != null && activity.junkGroups.size() > 1) {
                            ((MergingJunkGroup) activity.junkGroups.get(1)).addJunk(item);
                            activity.junkSize += apk.size;
                            activity.updateSize(activity.junkSize);
                        }
                    }
                }
                break;
            case 5:
                if (msg.obj != null) {
                }
                break;
            case 6:
                activity.showResultPage();
                break;
            case 7:
                if (msg.obj != null) {
                    JunkItem memoryItem = (JunkItem) msg.obj;
                    // Memory items need a package name as well as the system flag.
                    if (memoryItem.packageName != null && memoryItem.system) {
                        PlainJunk item = new PlainJunk();
                        item.setData(memoryItem);
                        item.setSelected(true);
                        if (activity.junkGroups != null && activity.junkGroups.size() > 4) {
                            // Merges by package name. If group 4 already holds that package, the
                            // new size is added to that row and to the group's JunkStats total,
                            // and no row is added. For example, an existing row of 10 plus a new 5
                            // becomes 15, and the group total rises by 5. A new package is
                            // inserted at the top if expanded, otherwise appended.
                            boolean isNewPkgJunk = true;
                            for (BaseJunk j : ((MergingJunkGroup) activity.junkGroups.get(4)).junks) {
                                String packageName = ((JunkItem) j.getData()).packageName;
                                if (packageName != null && memoryItem.packageName != null
                                        && packageName.equals(memoryItem.packageName)) {
                                    ((JunkItem) j.getData()).size += memoryItem.size;
                                    isNewPkgJunk = false;
                                }
                            }

                            if (!isNewPkgJunk) {
                                ((JunkStats)((MergingJunkGroup) activity.junkGroups.get(4)).getData()).totalSize += memoryItem.size;
                            } else if (((JunkItem) item.getData()).expanded) {
                                ((MergingJunkGroup) activity.junkGroups.get(4)).addJunkAt(item, 0);
                            } else {
                                ((MergingJunkGroup) activity.junkGroups.get(4)).addJunk(item);
                            }
                            activity.junkSize += memoryItem.size;
                            activity.updateSize(activity.junkSize);
                        }
                    }
                }
                break;
            case 8:
                if (msg.obj != null) {
                    JunkItem residual = (JunkItem) msg.obj;
                    // Each residual item becomes a PackageListJunk whose name list starts with the
                    // item's path. There is no system check here, and the item is selected unless
                    // its label is in excludedResidualPaths.
                    PackageListJunk junk = new PackageListJunk();
                    boolean selected = true;
                    for (String path : PaJunkCleanActivity.excludedResidualPaths) {
                        if (path == null || residual.label == null) continue;
                        if (path.equals(residual.label)) {
                            selected = false;
                        }
                    }
                    junk.setData(residual);
                    junk.setSelected(selected);
                    junk.getNames().add(residual.path);
                    if (activity.junkGroups != null && activity.junkGroups.size() > 2) {
                        ((MergingJunkGroup) activity.junkGroups.get(2)).addJunk(junk);
                        activity.junkSize += residual.size;
                        activity.updateSize(activity.junkSize);
                    }
                }
                break;
            case 16:
                if (msg.obj != null) {

                    JunkItem adJunk = (JunkItem) msg.obj;
                    // Only state 2 ad items become rows in group 3, but the size of every system
                    // ad item is added to the total.
                    if (adJunk.system) {
                        boolean selected = true;
                        for (String path : PaJunkCleanActivity.excludedAdPaths) {
                            if (path == null || adJunk.label == null) continue;
                            if (path.equals(adJunk.label)) {
                                selected = false;
                            }
                        }
                        if (adJunk.state == 2) {
                            PlainJunk item = new PlainJunk();
                            item.setData(adJunk);
                            item.setSelected(selected);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 3) {
                                ((MergingJunkGroup) activity.junkGroups.get(3)).addJunk(item);
                            }
                        }
                        activity.junkSize += adJunk.size;
                        activity.updateSize(activity.junkSize);
                    }
                }
                break;
            default:
                break;
        }

        // Posted after every message, whatever its code.
        JCScanFragment.postScanStartEvent();
        super.handleMessage(msg);
    }
}
