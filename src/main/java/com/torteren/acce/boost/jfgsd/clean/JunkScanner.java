/*
 * Scans device storage and installed packages for removable junk, and reports each finding as an
 * EventBus event instead of returning results. startScan launches up to four worker threads, each
 * skipped when a matching PaJunkCleanActivity flag is set: package cache sizes, loose files with
 * categories and vendor residuals, stored rules with cache roots and a whole-storage walk, and
 * per-package rule directories. Every finding passes through postJunkItem, which drops events from
 * cancelled or superseded scanners; progress paths go out as SingleValue events, and each worker
 * ends with a CountHolder code from 2 to 5. The threads share selectedPaths under this object's
 * monitor and poll the volatile cancelled flag that stopScan sets.
 */
package com.torteren.acce.boost.jfgsd.clean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.ArrayMap;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.model.CountHolder;
import com.torteren.acce.boost.commfg.model.JunkItemHolder;
import com.torteren.acce.boost.commfg.model.ScanStoppedEvent;
import com.torteren.acce.boost.commfg.model.SingleValue;
import com.torteren.acce.boost.commfg.model.ValueBox;
import com.torteren.acce.boost.commfg.util.AppEntry;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.ConfigCache;
import com.torteren.acce.boost.commfg.util.PackageCleaner;
import com.torteren.acce.boost.commfg.util.ProcessMemoryComparator;
import com.torteren.acce.boost.commfg.util.ProcessScanner;
import com.torteren.acce.boost.commfg.util.CacheRule;
import com.torteren.acce.boost.commfg.util.StringLists;
import com.torteren.acce.boost.commfg.util.SystemInfoReader;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.jfgsd.bean.JunkConfig;
import com.torteren.acce.boost.jfgsd.bean.ScanTarget;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.main.PaApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are single-use: each of the four Thread fields is created once with the object, and
 * Thread.start throws IllegalThreadStateException for a thread that was already started. Each new
 * instance takes the next instanceCounter value, which silences the events of every older
 * instance.
 */
final class JunkScanner {
    private static final String TAG = JunkScanner.class.getSimpleName();
    /**
     * Shared by all instances. The constructor pre-increments it, so only the most recently built
     * scanner has an instanceId equal to it and passes the instanceId == instanceCounter checks
     * before posting.
     */
    private static long instanceCounter = 0L;
    /**
     * Paths for the item being built. It is replaced by a fresh HashSet before each category or
     * cache group and then handed to the posted JunkItem, so every item keeps its own set. All
     * writers run while holding this object's monitor (the synchronized blocks in runFullScan and
     * scanCacheRoots, and the synchronized collectSelectedCaches), because ScanTask and LoadTask
     * both use it.
     */
    private Set selectedPaths;
    /**
     * Extra directories taken from PaApplication in scanJunkPaths; only their direct children are
     * tested as junk files. Stays null when no application context is available, which skips that
     * pass.
     */
    private Set extraDirs;
    /**
     * Assigned a synchronized list by PackageSizeTask before any size request and passed to each
     * CacheSizeObserver. addRunningProcessJunk later sorts it in place and attaches it to the
     * aggregated item. It is null until that thread has run.
     */
    private List<RunningProcessBean> runningProcesses;
    /**
     * Created fresh by LoadTask and cleared by scanAllRoots. scanFileTree adds empty directories
     * here, and the whole set becomes the path list of a single empty-folder item.
     */
    private Set emptyFolders;
    /**
     * Files whose path ends with the log suffix, gathered by scanFileTree and posted together by
     * addLogFileJunk.
     */
    private Set logFileSet;
    /**
     * Files matching either temporary suffix, gathered by scanFileTree and posted together by
     * addTempFileJunk.
     */
    private Set tempFileSet;
    /**
     * Start of the current scanAllRoots pass. scanFileTree stops descending once 30000 ms have
     * passed since this moment, and the budget covers all roots together.
     */
    private long scanStartTime;
    /**
     * Makes PackageSizeTask post the running-process item and the CountHolder(5) signal at most
     * once per startScan. startScan resets it.
     */
    private boolean resultPosted = false;
    /**
     * False while package sizes are being requested; the PackageSizeTask wait loop ends as soon as
     * it becomes true. It is set true when size requests are skipped or one fails, and by
     * stopScan.
     */
    boolean ready = true;
    /**
     * Time the current package-size pass began; the wait loop gives up 30000 ms after it.
     */
    private long startTime = 0L;
    long lastSize = 0L;
    /**
     * Reset to zero together with totalBytes and scannedCount at the start of each package-size
     * pass in runPackageScans.
     */
    long scannedBytes = 0L;
    /**
     * Used as the size of the aggregated running-process item. No method of this class raises it,
     * and that item is posted only when it is positive.
     */
    long totalBytes = 0L;
    /**
     * Compared with the number of known packages by the PackageSizeTask wait loop. No method of
     * this class raises it, so the loop otherwise ends through ready or its timeout.
     */
    int scannedCount = 0;
    /**
     * Volatile, so a stopScan call made on one thread is seen by the scanning threads. Their loops
     * poll it and return early, and it also blocks progress and item events.
     */
    private volatile boolean cancelled = false;
    /**
     * Sum of sizeOf over every existing config entry in collectSelectedCaches, reported as the
     * size of that item.
     */
    private long selectedSize = 0L;
    /**
     * Runs ScanTask: loose junk files, categories and vendor residuals, the game residual table
     * and DCIM thumbnails, then CountHolder(4).
     */
    private Thread scanThread = new Thread(new ScanTask());
    /**
     * Runs PackageSizeTask: package size requests and the running-process item, then
     * CountHolder(5).
     */
    private Thread packageSizeThread = new Thread(new PackageSizeTask());
    /**
     * Runs RuleDirTask: rule directories of installed packages, then CountHolder(2).
     */
    private Thread ruleDirThread = new Thread(new RuleDirTask());
    /**
     * Runs LoadTask: stored JSON rules, cache roots and the whole-storage walk, then
     * CountHolder(3).
     */
    private Thread loadThread = new Thread(new LoadTask());
    /**
     * This scanner's value of instanceCounter. Once a newer scanner is built the two differ, and
     * this scanner's items and completion signals are dropped.
     */
    private long instanceId;
    Context context;
    /**
     * Supplies installed app labels when none are passed in, and turns absolute paths into
     * root-relative ones through trimMatchingPrefix for the pattern checks.
     */
    private ProcessScanner pathResolver;
    /**
     * Label of the DCIM thumbnail item, read from resources once in the constructor.
     */
    private String thumbnailsFolderName;
    /**
     * Keyed by package name. A present key counts as installed for isKnownPackage, the residual
     * checks and the vendor scans. The delete-rule checks also search its values, and its size is
     * the target count for the package-size wait loop.
     */
    private Map knownPackages;
    /**
     * Candidate junk file paths, each tested directly in the first pass of scanJunkPaths.
     */
    private Set scanPaths;
    /**
     * Storage roots. Some lookups join a root and a relative path directly, while others put
     * File.separator between them, so each relative constant must fit the join used where it
     * appears.
     */
    private List<String> rootPaths;
    /**
     * Maps a relative path to its ScanTarget. runFullScan looks up each key under every root, and
     * ScanTarget.system chooses between collectFiles and collectAllPaths.
     */
    private Map<String, ScanTarget> categories;
    /**
     * Absolute paths excluded from scanning. matchesIgnoreRule compares against them either
     * exactly or through a rule's pattern.
     */
    private Set<String> ignoredPaths;
    /**
     * Package name to its cache rules. It is used for installed packages in scanRuleDirs, for
     * uninstalled ones in loadRulesFromJson, and by shouldSkipPackage.
     */
    private Map<String, List<CacheRule>> ruleMap;
    /**
     * Maps a relative path or wildcard key to the List of AppEntry owners. loadRulesFromJson
     * reports such a path as junk only when none of its owners is installed.
     */
    private Map deleteRules;
    private PackageManager packageManager;

    /**
     * The scanPaths, ignoredPaths, rules and deleteRules arguments are copied into new
     * collections. paths and categories are stored as given, so later changes the caller makes to
     * them reach this scanner. When knownPackages is null or empty, installed app labels from
     * ProcessScanner are used instead.
     */
    public JunkScanner(Context context, List paths, Map categories, Set scanPaths, Set ignoredPaths, Map knownPackages, Map rules, Map deleteRules) {
        // The pre-increment makes this scanner the newest; from here on only its events pass the
        // instanceId checks.
        this.instanceId = ++instanceCounter;
        this.context = context;
        pathResolver = new ProcessScanner(this.context);
        thumbnailsFolderName = this.context.getResources().getString(R.string.thumbnails_folder);
        if (knownPackages == null || knownPackages.size() == 0) {
            this.knownPackages = pathResolver.getInstalledAppLabels();
        } else {
            this.knownPackages = new HashMap(knownPackages);
        }
        this.scanPaths = new HashSet(scanPaths);
        rootPaths = paths;
        this.categories = categories;
        this.ignoredPaths = new HashSet(ignoredPaths);
        ruleMap = new HashMap(rules);
        this.deleteRules = new HashMap(deleteRules);
        packageManager = this.context.getPackageManager();
    }

    /**
     * Finds loose junk files in three passes. The first covers the paths in scanPaths, the second
     * the direct children of each residual directory under every root (one entry is walked to any
     * depth instead), and the third the direct children of the application's extra directories. A
     * file qualifies when it exists, its path ends with the decoded suffix and its parent
     * directory is not an ignored path. It is then reported as progress and posted as a file item,
     * checked unless whitelisting applies.
     */
    static void scanJunkPaths(JunkScanner scanner) {
        Context appContext = scanner.context.getApplicationContext();
        if (appContext != null) {
            scanner.extraDirs = ((PaApplication) appContext).getExtraDirs();
        }
        // Whitelisted packages. A file whose parent directory PackageCleaner.isInList matches
        // against this list is still posted, only unchecked.
        List whitelist = WhitelistManager.getInstance(appContext).queryColumnPackages();
        File file = null;
        // Cancellation is tested for each entry before the file is examined, so a stop request
        // takes effect within one file.
        for (String scanDirPath : (Set<String>) scanner.scanPaths) {
            file = new File(scanDirPath);
            if (scanner.cancelled) {
                return;
            }
            if (file.exists() && scanDirPath.endsWith(StringDecoder.decode(""))
                    && !scanner.matchesIgnoreRule(file.getParentFile().getAbsolutePath(), null)) {
                scanner.reportScannedPath(file.getPath());
                // Here isInList gets false as its last argument, while the two later passes pass
                // true.
                scanner.addFileJunk(file, !PackageCleaner.isInList(appContext, file.getParentFile().getAbsolutePath(), whitelist, false));
            }
        }
        // A HashSet merges the cached names, the default list and one fixed entry, so a directory
        // named by more than one source is scanned only once.
        HashSet residualPaths = new HashSet<>(ConfigCache.getInstance().getNames());
        residualPaths.addAll(DefaultPackageList.getDefaultList());
        residualPaths.add(StringDecoder.decode(""));
        for (String dir : (HashSet<String>) residualPaths) {
            for (String rootPath : scanner.rootPaths) {
                // This single entry is walked to any depth by scanDirectoryRecursive; every other
                // entry only has its direct children examined.
                if (dir.equals(StringDecoder.decode(""))) {
                    scanDirectoryRecursive(new File(rootPath + dir), file, scanner, whitelist, appContext);
                    continue;
                }
                file = new File(rootPath + dir);
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int j = 0; j < files.length; j++) {
                        if (scanner.cancelled) {
                            return;
                        }
                        if (files[j] != null && files[j].exists()
                                && files[j].getAbsolutePath().endsWith(StringDecoder.decode(""))
                                && files[j].isFile() && !scanner.matchesIgnoreRule(files[j].getParentFile().getAbsolutePath(), null)) {
                            scanner.reportScannedPath(files[j].getPath());
                            // A file whose parent path contains a PackageCleaner keyword is still
                            // posted, but unchecked, whatever the whitelist says.
                            if (PackageCleaner.containsKeyword(files[j].getParentFile().getAbsolutePath())) {
                                scanner.addFileJunk(files[j], false);
                            } else {
                                boolean checked = !PackageCleaner.isInList(appContext, files[j].getParentFile().getAbsolutePath(), whitelist, true);
                                scanner.addFileJunk(files[j], checked);
                            }
                        }
                    }
                }
            }
        }
        // extraDirs is null when no application context was available, and then this pass is
        // skipped.
        if (scanner.extraDirs != null && scanner.extraDirs.size() > 0) {
            for (String extraRootDirPath : (Set<String>) scanner.extraDirs) {
                File[] files = new File(extraRootDirPath).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (scanner.cancelled) {
                            return;
                        }
                        if (files[i] != null && files[i].exists()
                                && files[i].getAbsolutePath().endsWith(StringDecoder.decode(""))
                                && files[i].isFile() && !scanner.matchesIgnoreRule(files[i].getParentFile().getAbsolutePath(), null)) {
                            scanner.reportScannedPath(files[i].getPath());
                            boolean checked = !PackageCleaner.isInList(appContext, files[i].getParentFile().getAbsolutePath(), whitelist, true);
                            scanner.addFileJunk(files[i], checked);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one aggregated item for the collected processes, sorted with ProcessMemoryComparator,
     * with totalBytes as its size and a count of 1. Nothing is posted when totalBytes is zero or
     * negative, so a pass that measured nothing leaves no empty entry.
     */
    static void addRunningProcessJunk(JunkScanner scanner, long totalBytes) {
        if (totalBytes > 0L) {
            JunkItem junkItem = new JunkItem(2, null, totalBytes, "", 2, true, "", "", "", null);
            junkItem.count = 1;
            // The sort works on the synchronized list itself, and the item then refers to that
            // same list object.
            Collections.sort(scanner.runningProcesses, new ProcessMemoryComparator());
            junkItem.runningProcesses = scanner.runningProcesses;
            junkItem.size = totalBytes;
            scanner.postJunkItem(junkItem);
        }
    }

    /**
     * Static entry point for posting a progress path without calling the private reportScannedPath
     * directly; the same cancellation rule applies.
     */
    public static void recordPath(JunkScanner scanner, String path) {
        scanner.reportScannedPath(path);
    }

    /**
     * Central filter for every finding. Nothing is posted once this scanner is cancelled or a
     * newer scanner exists. An item whose packageName contains any ignored part, both compared in
     * lower case, is dropped; for example "Com.Foo.Game" is dropped when one part is "foo". Items
     * with a null packageName, such as all the aggregated ones, are never filtered by name.
     */
    private void postJunkItem(JunkItem junkItem) {
        if (instanceId == instanceCounter && !cancelled) {
            String packageName = junkItem.packageName;
            // Works as a found flag: it stays null while no ignored part has matched.
            Integer whitelisted = null;
            if (packageName != null) {
                Iterator<String> it = StringLists.getIgnoredPackageParts().iterator();
                while (it.hasNext()) {
                    if (packageName.toLowerCase().contains(it.next().toLowerCase())) {
                        whitelisted = 1;
                        break;
                    }
                }
            }
            if (whitelisted == null) {
                EventBus.getDefault().post(new JunkItemHolder(junkItem));
            }
        }
    }

    /**
     * Depth-first walk. Subdirectories are entered as soon as they are met, and files are tested
     * like the residual files in scanJunkPaths. The cancellation check sits only in the file
     * branch, and its return leaves just the current level, so the parent carries on with its
     * remaining siblings, each of which stops at its first file.
     */
    private static void scanDirectoryRecursive(File parentDir, File lastChild, JunkScanner scanner, List<String> whitelist, Context context) {
        // listFiles gives null for unreadable paths and non-directories, so those are skipped
        // without error.
        File[] children = parentDir.listFiles();
        if (children != null) {
            int length = children.length;
            File previous = lastChild;
            for (int i = 0; i < length; i++) {
                File child = children[i];
                if (child.isDirectory()) {
                    scanDirectoryRecursive(child, previous, scanner, whitelist, context);
                } else {
                    if (scanner.cancelled) {
                        return;
                    }
                    if (child != null && child.exists()
                            && child.getAbsolutePath().endsWith(StringDecoder.decode("")) && child.isFile()
                            && !scanner.matchesIgnoreRule(child.getParentFile().getAbsolutePath(), null)) {
                        scanner.reportScannedPath(child.getPath());
                        if (PackageCleaner.containsKeyword(child.getParentFile().getAbsolutePath())) {
                            scanner.addFileJunk(child, false);
                            previous = child;
                            continue;
                        }
                        scanner.addFileJunk(child, !PackageCleaner.isInList(context, child.getParentFile().getAbsolutePath(), whitelist, true));
                    }
                    previous = child;
                }
            }
        }
    }

    /**
     * Wraps a folder in an item whose size is the precomputed totalBytes, so the caller decides
     * how it is measured. Most callers pass sizeOf(folder) and use one label for both name
     * arguments.
     */
    private void addFolderJunk(File cacheDir, String packageName, String appLabel, long totalBytes) {
        postJunkItem(new JunkItem(5, null, totalBytes, packageName, 2, true, appLabel, appLabel, cacheDir.getPath(), null));
    }

    /**
     * Builds a cache item for one package folder or file. The label is appLabel if given, then the
     * installed app's label, then a decoded fallback. The size is measured first, but the item is
     * posted only when a directory has at least one entry or, for anything that is not a
     * directory, when its measured size is positive.
     */
    private void addCacheJunk(File cacheDir, String appLabel, String packageName, String summary, boolean checked) {
        if (TextUtils.isEmpty(appLabel)) {
            appLabel = AppUtils.getAppLabel(context, packageName);
            if (TextUtils.isEmpty(appLabel)) {
                appLabel = StringDecoder.decode("");
            }
        }
        // The checked flag drives both the state argument (2 when checked, 1 otherwise) and the
        // checked argument itself.
        JunkItem junkItem = new JunkItem(2, null, 0L, packageName, checked ? 2 : 1, checked, summary,
                AppUtils.sanitizeText(appLabel).replaceAll("", "") + context.getString(R.string.junk_suffix), cacheDir.getAbsolutePath(), null);
        junkItem.count = 0;
        long size = junkItem.size = sizeOf(cacheDir);
        if (cacheDir.isDirectory()) {
            // An OutOfMemoryError while listing a huge directory drops this item instead of ending
            // the scan.
            try {
                File[] fileList = cacheDir.listFiles();
                if (fileList != null && fileList.length > 0) {
                    postJunkItem(junkItem);
                }
            } catch (OutOfMemoryError ignored) {
            }
        } else if (size > 0L) {
            postJunkItem(junkItem);
        }
    }

    /**
     * Posts a single file sized by its byte length. Both name slots get the label
     * AppUtils.getApkLabel returns for the file's path, which is looked up twice.
     */
    private void addFileJunk(File tempFile, boolean defaultChecked) {
        postJunkItem(new JunkItem(1, null, tempFile.length(), AppUtils.getApkLabel(context, tempFile.getAbsolutePath()), 2, defaultChecked, tempFile.getPath(),
                AppUtils.getApkLabel(context, tempFile.getAbsolutePath()), tempFile.getAbsolutePath(), null));
    }

    /**
     * Adds entries under folderPath to selectedPaths according to one JunkConfig, recursing with
     * the same config at every depth. With delSelf true, subdirectories are neither added nor
     * entered, so only the top level's files are considered. With delSelf false, every
     * subdirectory is added and walked. Files are all added when root.visible is set; otherwise
     * only those whose name suffix, as computed below, appears in root.children.
     */
    private void collectFilesToDelete(String folderPath, JunkConfig root, boolean delSelf) {
        if (!cancelled) {
            File tree = new File(folderPath);
            if (tree.exists() && tree.isDirectory()) {
                // OutOfMemoryError and StackOverflowError from very large or very deep trees stop
                // only the current level, and whatever was collected so far is kept.
                try {
                    File[] files = tree.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (cancelled) {
                                return;
                            }
                            if (file != null && file.exists()) {
                                if (file.isDirectory()) {
                                    if (!delSelf) {
                                        selectedPaths.add(file.getAbsolutePath());
                                        collectFilesToDelete(file.getAbsolutePath(), root, delSelf);
                                    }
                                } else if (root.visible) {
                                    selectedPaths.add(file.getAbsolutePath());
                                } else if (root.children != null && root.children.size() > 0) {
                                    ArrayList children = root.children;
                                    String name = file.getName();
                                    // The suffix is the text after the last occurrence of the
                                    // decoded marker, or the empty string when the marker is
                                    // absent or is the first character. For a 9-character name
                                    // with the marker at index 4, substring(5) gives the last 4
                                    // characters; with the marker at index 0 the suffix is empty.
                                    if (children.contains(name.lastIndexOf(StringDecoder.decode("")) != -1
                                            && name.lastIndexOf(StringDecoder.decode("")) != 0
                                            ? name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1) : "")) {
                                        selectedPaths.add(file.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                } catch (OutOfMemoryError ignored) {
                } catch (StackOverflowError ignored) {
                }
            }
        }
    }

    /**
     * Posts one item for all empty folders found by scanFileTree, summing sizeOf over the paths
     * that still exist. Unlike addUnityFolderJunk it posts even when the sum is 0; scanAllRoots
     * calls it only for a non-empty set. The set itself becomes the item's processNames.
     */
    private void addEmptyFolderJunk(Set<String> paths) {
        long sum = 0L;
        JunkItem junkItem = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        junkItem.count = 2;
        junkItem.processNames = paths;
        junkItem.title = context.getResources().getString(R.string.empty_folder);
        for (String p : paths) {
            File f = new File(p);
            if (f.exists()) {
                sum += sizeOf(f);
            }
        }
        junkItem.size = sum;
        junkItem.state = 2;
        postJunkItem(junkItem);
    }

    /**
     * Posts one item per category hit. The collected paths become packageNames, the label comes
     * from target.value, and the size is sizeOf of the whole origin path rather than a sum over
     * the collected entries. target.enabled picks state argument 2, otherwise 1, while the checked
     * argument is always true.
     */
    private void addCategoryJunk(Set<String> junkPaths, File originPath, ScanTarget target) {
        JunkItem junkItem = new JunkItem(10, null, 0L, null, target.enabled ? 2 : 1, true, null, target.value,
                originPath.getAbsolutePath(), null);
        junkItem.count = 4;
        junkItem.packageNames = junkPaths;
        junkItem.size = sizeOf(originPath);
        junkItem.state = 2;
        postJunkItem(junkItem);
    }

    private static boolean hasStorageAccess(Context context) {
        return false;
    }

    // True unless a rule directory of this package under the root holds more than 4 KB.
    private boolean shouldSkipPackage(String pkgName, String sep, String tail) {
        // With no rules at all the answer is true. One decoded package name, compared in lower
        // case, always gives false, whatever its rules say.
        if (ruleMap.size() != 0) {
            if (pkgName.toLowerCase().equals(StringDecoder.decode(""))) {
                return false;
            }
            if (ruleMap.containsKey(pkgName)) {
                for (CacheRule rule : ruleMap.get(pkgName)) {
                    String state = rule.path;
                    // Only rules whose path contains sep, ignoring case, are measured, and tail is
                    // joined directly to the rule path. The size must be 4097 bytes or more, so a
                    // 5000-byte rule folder makes this return false, and scanCacheRoots then
                    // leaves that package's system cache folder alone.
                    if (state.toLowerCase().contains(sep.toLowerCase())) {
                        File dir = new File(tail + state);
                        if (dir.exists() && dir.isDirectory() && SystemInfoReader.getInstance().getMemoryBytes(dir.getAbsolutePath()) > 4096L) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles a cache-root child whose name matches regex. The package name is the child's name
     * minus its last four characters, so a 20-character name gives a 16-character package name. An
     * installed package gets a cache item labelled knownLabel; anything else gets a residual
     * folder item labelled unknownLabel. Returns true only when the directory qualified, so the
     * caller skips its other checks for that child. A matching name shorter than four characters
     * makes substring throw, and the catch turns that into false.
     */
    private boolean tryScanPackageDir(String fileName, String rootPath, String regex, String knownLabel, String unknownLabel) {
        boolean found = false;
        try {
            if (PackageCleaner.matchesPattern(regex, fileName)) {
                File dir = new File(rootPath + File.separator + fileName);
                if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
                        && !matchesIgnoreRule(dir.getAbsolutePath(), null)) {
                    String pkgName = fileName.substring(0, fileName.length() - 4);
                    if (knownPackages.containsKey(pkgName)) {
                        addCacheJunk(dir, "", pkgName, knownLabel, true);
                        return true;
                    }
                    reportScannedPath(dir.getAbsolutePath());
                    addFolderJunk(dir, unknownLabel, unknownLabel, sizeOf(dir));
                    return true;
                }
            }
            found = false;
        } catch (Exception e) {
        }
        return found;
    }

    /**
     * Works in two modes. With rules null, the path must equal an entry of ignoredPaths exactly,
     * with no prefix matching. With rules given and a non-empty path, each rule whose path is
     * empty or contains the decoded marker becomes a regex with the markers removed. If that regex
     * finds the root-relative path and also finds any ignored entry, the path counts as ignored. A
     * malformed pattern throws PatternSyntaxException to the caller.
     */
    private boolean matchesIgnoreRule(String path, List<CacheRule> rules) {
        if (rules == null) {
            try {
                if (ignoredPaths != null && ignoredPaths.contains(path)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(path)) {
            // Patterns are matched against the result of trimMatchingPrefix over the root list,
            // while the ignored entries they are then tested against stay absolute.
            String relativePath = pathResolver.trimMatchingPrefix(rootPaths, path);
            for (CacheRule rule : rules) {
                if (!TextUtils.isEmpty(rule.path) && rule.path.indexOf(StringDecoder.decode("")) < 0) {
                    continue;
                }
                Pattern pattern = Pattern.compile(rule.path.replace(StringDecoder.decode(""), ""));
                if (pattern.matcher(relativePath).find()) {
                    for (String ignored : ignoredPaths) {
                        if (pattern.matcher(ignored).find()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a fixed table that maps relative folders to one or more package regexes, each with a
     * display label from resources. Each existing, non-empty, not-ignored folder under every root
     * is reported as residual when no known package matches any of its regexes. The label used is
     * the one for the last regex visited in the ArrayMap. Any exception, a missing resource
     * included, silently abandons the rest of the table.
     */
    static void scanGameResidual(JunkScanner scanner) {
        try {
            // Outer keys are relative folders joined directly to each root; inner maps hold regex
            // to label. Because these are maps, a repeated key replaces its earlier entry instead
            // of adding another one.
            Map pathMap = new ArrayMap();
            Map regexMap = new ArrayMap();
            regexMap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            pathMap.put(StringDecoder.decode(""), regexMap);
            Map regexMap2 = new ArrayMap();
            regexMap2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            pathMap.put(StringDecoder.decode(""), regexMap2);
            Map regexMap3 = new ArrayMap();
            regexMap3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
            pathMap.put(StringDecoder.decode(""), regexMap3);
            Map regexMap4 = new ArrayMap();
            regexMap4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hero_craft));
            pathMap.put(StringDecoder.decode(""), regexMap4);
            Map regexMap5 = new ArrayMap();
            regexMap5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_scape));
            pathMap.put(StringDecoder.decode(""), regexMap5);
            Map regexMap6 = new ArrayMap();
            regexMap6.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.securax_ltd));
            pathMap.put(StringDecoder.decode(""), regexMap6);
            Map regexMap7 = new ArrayMap();
            regexMap7.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
            pathMap.put(StringDecoder.decode(""), regexMap7);
            Map regexMap8 = new ArrayMap();
            regexMap8.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
            pathMap.put(StringDecoder.decode(""), regexMap8);
            Map regexMap9 = new ArrayMap();
            regexMap9.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
            pathMap.put(StringDecoder.decode(""), regexMap9);
            Map regexMap10 = new ArrayMap();
            regexMap10.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
            pathMap.put(StringDecoder.decode(""), regexMap10);
            Map regexMap11 = new ArrayMap();
            regexMap11.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kof97));
            pathMap.put(StringDecoder.decode(""), regexMap11);
            Map regexMap12 = new ArrayMap();
            regexMap12.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishingjoy3));
            pathMap.put(StringDecoder.decode(""), regexMap12);
            Map regexMap13 = new ArrayMap();
            regexMap13.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
            pathMap.put(StringDecoder.decode(""), regexMap13);
            Map regexMap14 = new ArrayMap();
            regexMap14.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cyou));
            pathMap.put(StringDecoder.decode(""), regexMap14);
            Map regexMap15 = new ArrayMap();
            regexMap15.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.superdream_info_company));
            pathMap.put(StringDecoder.decode(""), regexMap15);
            Map regexMap16 = new ArrayMap();
            regexMap16.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kongregate));
            pathMap.put(StringDecoder.decode(""), regexMap16);
            Map regexMap17 = new ArrayMap();
            regexMap17.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.pocketgems));
            pathMap.put(StringDecoder.decode(""), regexMap17);
            Map regexMap18 = new ArrayMap();
            regexMap18.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.scoompa));
            pathMap.put(StringDecoder.decode(""), regexMap18);
            Map regexMap19 = new ArrayMap();
            regexMap19.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
            pathMap.put(StringDecoder.decode(""), regexMap19);
            Map regexMap20 = new ArrayMap();
            regexMap20.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.runtastic));
            pathMap.put(StringDecoder.decode(""), regexMap20);
            Map regexMap21 = new ArrayMap();
            regexMap21.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mismarcadores));
            pathMap.put(StringDecoder.decode(""), regexMap21);
            Map regexMap22 = new ArrayMap();
            regexMap22.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.bf_game));
            pathMap.put(StringDecoder.decode(""), regexMap22);
            Map regexMap23 = new ArrayMap();
            regexMap23.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.colopl));
            pathMap.put(StringDecoder.decode(""), regexMap23);
            Map regexMap24 = new ArrayMap();
            regexMap24.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_kitties));
            pathMap.put(StringDecoder.decode(""), regexMap24);
            Map regexMap25 = new ArrayMap();
            regexMap25.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_dogs));
            pathMap.put(StringDecoder.decode(""), regexMap25);
            Map regexMap26 = new ArrayMap();
            regexMap26.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
            regexMap26.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
            pathMap.put(StringDecoder.decode(""), regexMap26);
            Map regexMap27 = new ArrayMap();
            regexMap27.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            regexMap27.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            pathMap.put(StringDecoder.decode(""), regexMap27);
            Map regexMap28 = new ArrayMap();
            regexMap28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            regexMap28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            regexMap28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            regexMap28.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            pathMap.put(StringDecoder.decode(""), regexMap28);
            Map regexMap29 = new ArrayMap();
            regexMap29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            regexMap29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            regexMap29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            regexMap29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            regexMap29.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            pathMap.put(StringDecoder.decode(""), regexMap29);
            Map regexMap30 = new ArrayMap();
            regexMap30.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            regexMap30.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            pathMap.put(StringDecoder.decode(""), regexMap30);
            Map regexMap31 = new ArrayMap();
            regexMap31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap31.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMap.put(StringDecoder.decode(""), regexMap31);
            Map regexMap32 = new ArrayMap();
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            regexMap32.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMap.put(StringDecoder.decode(""), regexMap32);
            Map regexMap33 = new ArrayMap();
            regexMap33.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            regexMap33.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            pathMap.put(StringDecoder.decode(""), regexMap33);
            Map regexMap34 = new ArrayMap();
            regexMap34.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            pathMap.put(StringDecoder.decode(""), regexMap34);
            Map regexMap35 = new ArrayMap();
            regexMap35.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            pathMap.put(StringDecoder.decode(""), regexMap35);
            Map regexMap36 = new ArrayMap();
            regexMap36.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.city_maps_togo));
            pathMap.put(StringDecoder.decode(""), regexMap36);
            Map regexMap37 = new ArrayMap();
            regexMap37.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.camel_games));
            pathMap.put(StringDecoder.decode(""), regexMap37);
            Map regexMap38 = new ArrayMap();
            regexMap38.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            pathMap.put(StringDecoder.decode(""), regexMap38);
            Map regexMap39 = new ArrayMap();
            regexMap39.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            pathMap.put(StringDecoder.decode(""), regexMap39);
            Map regexMap40 = new ArrayMap();
            regexMap40.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            pathMap.put(StringDecoder.decode(""), regexMap40);
            Map regexMap41 = new ArrayMap();
            regexMap41.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.telltale_games));
            pathMap.put(StringDecoder.decode(""), regexMap41);
            Map regexMap42 = new ArrayMap();
            regexMap42.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy));
            pathMap.put(StringDecoder.decode(""), regexMap42);
            Map regexMap43 = new ArrayMap();
            regexMap43.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
            pathMap.put(StringDecoder.decode(""), regexMap43);
            Map regexMap44 = new ArrayMap();
            regexMap44.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.boyaa_game));
            pathMap.put(StringDecoder.decode(""), regexMap44);
            Map regexMap45 = new ArrayMap();
            regexMap45.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qq_game));
            pathMap.put(StringDecoder.decode(""), regexMap45);
            Map regexMap46 = new ArrayMap();
            regexMap46.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.nuan_new));
            pathMap.put(StringDecoder.decode(""), regexMap46);
            Map regexMap47 = new ArrayMap();
            regexMap47.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
            pathMap.put(StringDecoder.decode(""), regexMap47);
            Map regexMap48 = new ArrayMap();
            regexMap48.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
            regexMap48.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
            pathMap.put(StringDecoder.decode(""), regexMap48);
            Map regexMap49 = new ArrayMap();
            regexMap49.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mof_game));
            pathMap.put(StringDecoder.decode(""), regexMap49);
            Map regexMap50 = new ArrayMap();
            regexMap50.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qihoo_software));
            pathMap.put(StringDecoder.decode(""), regexMap50);
            Map regexMap51 = new ArrayMap();
            regexMap51.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            regexMap51.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            pathMap.put(StringDecoder.decode(""), regexMap51);
            Map regexMap52 = new ArrayMap();
            regexMap52.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            pathMap.put(StringDecoder.decode(""), regexMap52);
            Map regexMap53 = new ArrayMap();
            regexMap53.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.locojoy_game));
            pathMap.put(StringDecoder.decode(""), regexMap53);
            Map regexMap54 = new ArrayMap();
            regexMap54.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.orange_game));
            pathMap.put(StringDecoder.decode(""), regexMap54);
            Map regexMap55 = new ArrayMap();
            regexMap55.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.king2_game));
            pathMap.put(StringDecoder.decode(""), regexMap55);
            Map regexMap56 = new ArrayMap();
            regexMap56.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cutt_company));
            pathMap.put(StringDecoder.decode(""), regexMap56);
            Map regexMap57 = new ArrayMap();
            regexMap57.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.onenineeight_game));
            pathMap.put(StringDecoder.decode(""), regexMap57);
            Map regexMap58 = new ArrayMap();
            regexMap58.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            regexMap58.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            regexMap58.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            pathMap.put(StringDecoder.decode(""), regexMap58);
            Map regexMap59 = new ArrayMap();
            regexMap59.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.township_residual));
            pathMap.put(StringDecoder.decode(""), regexMap59);
            Map regexMap60 = new ArrayMap();
            regexMap60.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fifa_residual));
            pathMap.put(StringDecoder.decode(""), regexMap60);
            Map regexMap61 = new ArrayMap();
            regexMap61.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.royal_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap61);
            Map regexMap62 = new ArrayMap();
            regexMap62.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
            pathMap.put(StringDecoder.decode(""), regexMap62);
            Map regexMap63 = new ArrayMap();
            regexMap63.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap63);
            Map regexMap64 = new ArrayMap();
            regexMap64.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            regexMap64.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap64);
            Map regexMap65 = new ArrayMap();
            regexMap65.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap65);
            Map regexMap66 = new ArrayMap();
            regexMap66.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap66);
            Map regexMap67 = new ArrayMap();
            regexMap67.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap67);
            Map regexMap68 = new ArrayMap();
            regexMap68.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap68);
            Map regexMap69 = new ArrayMap();
            regexMap69.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap69);
            Map regexMap70 = new ArrayMap();
            regexMap70.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap70);
            Map regexMap71 = new ArrayMap();
            regexMap71.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap71);
            Map regexMap72 = new ArrayMap();
            regexMap72.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.iu_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap72);
            Map regexMap73 = new ArrayMap();
            regexMap73.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap73);
            Map regexMap74 = new ArrayMap();
            regexMap74.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
            pathMap.put(StringDecoder.decode(""), regexMap74);
            Map regexMap75 = new ArrayMap();
            regexMap75.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spil_games_residual));
            pathMap.put(StringDecoder.decode(""), regexMap75);
            Map regexMap76 = new ArrayMap();
            regexMap76.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
            pathMap.put(StringDecoder.decode(""), regexMap76);
            Map regexMap77 = new ArrayMap();
            regexMap77.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
            pathMap.put(StringDecoder.decode(""), regexMap77);
            Map regexMap78 = new ArrayMap();
            regexMap78.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
            pathMap.put(StringDecoder.decode(""), regexMap78);
            // Example: a folder whose two regexes match 0 of the known packages gives count 0 and
            // one residual item for each root where it exists, while a single match anywhere
            // suppresses it for all roots.
            for (String path : (Set<String>) pathMap.keySet()) {
                for (String rootPath : scanner.rootPaths) {
                    File rootDir = new File(rootPath + path);
                    if (rootDir.isDirectory() && !isEmptyDir(rootDir.getAbsolutePath()) && !scanner.matchesIgnoreRule(rootDir.getAbsolutePath(), null)) {
                        int count = 0;
                        String label = null;
                        Map regexes = (Map) pathMap.get(path);
                        for (String key : (Set<String>) regexes.keySet()) {
                            label = (String) regexes.get(key);
                            for (String pkg : (Set<String>) scanner.knownPackages.keySet()) {
                                if (PackageCleaner.matchesPattern(key, pkg)) {
                                    count++;
                                }
                            }
                        }
                        if (count == 0) {
                            scanner.reportScannedPath(rootDir.getAbsolutePath());
                            scanner.addFolderJunk(rootDir, label, label, sizeOf(rootDir));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Progress only: posts the path as a SingleValue unless cancelled. Unlike postJunkItem it does
     * not compare instanceId, so an older scanner that is still running can post progress after a
     * newer one starts.
     */
    private void reportScannedPath(String path) {
        if (!cancelled) {
            EventBus.getDefault().post(new SingleValue(path));
        }
    }

    /**
     * Lists the subdirectories of basePath under each root. Every non-empty, not-ignored one whose
     * name, with packagePrefix in front, is not a known package is reported as residual. Any
     * exception ends the work on that root only.
     */
    private void scanCacheFolders(String packagePrefix, String basePath, String label) {
        for (String rootPath : rootPaths) {
            File packageDir = new File(rootPath + basePath);
            if (packageDir.exists() && packageDir.isDirectory()) {
                try {
                    File[] files = packageDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && file.exists() && file.isDirectory()
                                    && !knownPackages.containsKey(packagePrefix + file.getName()) && !isEmptyDir(file.getAbsolutePath())
                                    && !matchesIgnoreRule(file.getAbsolutePath(), null)) {
                                reportScannedPath(file.getAbsolutePath());
                                addFolderJunk(file, label, label, sizeOf(file));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Collects log files into one item, summing File.length over the paths that still exist; like
     * the empty-folder item it is posted even when the total is 0.
     */
    private void addLogFileJunk(Set<String> logs) {
        long sum = 0L;
        JunkItem junkItem = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        junkItem.count = 5;
        junkItem.cacheFiles = logs;
        junkItem.title = context.getResources().getString(R.string.logFiles);
        for (String p : logs) {
            File f = new File(p);
            if (f.exists()) {
                sum += f.length();
            }
        }
        junkItem.size = sum;
        junkItem.state = 2;
        postJunkItem(junkItem);
    }

    /**
     * Null gives 0 and a regular file gives its length. Everything else, including directories and
     * paths that do not exist, is measured by SystemInfoReader.getMemoryBytes on the path.
     */
    private static long sizeOf(File file) {
        if (file == null) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        return SystemInfoReader.getInstance().getMemoryBytes(file.getPath());
    }

    /**
     * Looks at one decoded subfolder of the public DCIM directory and, when it has at least one
     * entry, posts a single thumbnails item sized by sizeOf; the loop stops after that first hit.
     * A null listing or an OutOfMemoryError leaves nothing posted.
     */
    static void scanDcimThumbnails(JunkScanner scanner) {
        Set<String> paths = new HashSet<String>();
        paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + StringDecoder.decode(""));
        for (String path : paths) {
            if (scanner.cancelled) {
                break;
            }
            File folder = new File(path);
            if (folder.exists() && folder.isDirectory()) {
                try {
                    File[] files = folder.listFiles();
                    if (files != null && files.length > 0) {
                        scanner.reportScannedPath(path);
                        JunkItem junkItem = new JunkItem(10, null, folder.length(), scanner.thumbnailsFolderName, 2, true, folder.getPath(), scanner.thumbnailsFolderName, folder.getAbsolutePath(), null);
                        junkItem.count = 3;
                        junkItem.size = sizeOf(folder);
                        junkItem.state = 2;
                        scanner.postJunkItem(junkItem);
                        break;
                    }
                } catch (OutOfMemoryError ignored) {
                }
            }
        }
    }

    /**
     * Reports the folder relPath under each root as residual only when no known package matches
     * pattern. The package loop keeps the flag once it is set, so a single match anywhere
     * suppresses every root. An exception for one root is swallowed and the next root is tried.
     */
    private void scanCacheByName(String pattern, String relPath, String label) {
        Integer installed = null;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            installed = PackageCleaner.matchesPattern(pattern, pkg) ? Integer.valueOf(1) : installed;
        }
        if (installed == null) {
            for (String rootPath : rootPaths) {
                File packageDir = new File(rootPath + relPath);
                if (packageDir.exists() && packageDir.isDirectory()) {
                    try {
                        if (!isEmptyDir(packageDir.getAbsolutePath()) && !matchesIgnoreRule(packageDir.getAbsolutePath(), null)) {
                            reportScannedPath(packageDir.getAbsolutePath());
                            addFolderJunk(packageDir, label, label, sizeOf(packageDir));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Posts one item listing the per-package system cache folders gathered by scanCacheRoots, in
     * residualFiles, sized by the summed sizeOf of those that still exist. It is posted even when
     * that sum is 0.
     */
    private void addSystemCacheJunk(Set<String> sysCaches) {
        long sum = 0L;
        JunkItem junkItem = new JunkItem(2, null, 0L, null, 2, true, null, null, null, null);
        junkItem.count = 7;
        junkItem.residualFiles = sysCaches;
        junkItem.title = context.getResources().getString(R.string.system_cache);
        for (String p : sysCaches) {
            File f = new File(p);
            if (f.exists()) {
                sum += sizeOf(f);
            }
        }
        junkItem.size = sum;
        junkItem.state = 2;
        postJunkItem(junkItem);
    }

    /**
     * True when some deleteRules key, used as a pattern, matches path and at least one AppEntry
     * under that key belongs to a known package. loadRulesFromJson uses it to hold back a path
     * that any matching rule ties to an installed app. Any exception, such as a list entry of the
     * wrong type, is printed and gives false.
     */
    private boolean matchesDeleteRule(String path) {
        try {
            for (String key : (Set<String>) deleteRules.keySet()) {
                if (PackageCleaner.matchesPattern(key, path)) {
                    Iterator it = ((List) deleteRules.get(key)).iterator();
                    while (it.hasNext()) {
                        if (isKnownPackage(((AppEntry) it.next()).packageName)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts CountHolder(4) when ScanTask finishes, unless this scanner is cancelled or superseded;
     * stopScan posts the same code itself.
     */
    static void notifyCategoryDone(JunkScanner scanner) {
        if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
            EventBus.getDefault().post(new CountHolder(4));
        }
    }

    /**
     * Used for system categories. It walks the tree and adds only directories without entries and
     * files whose path ends with the decoded suffix. A directory that has entries is never added
     * itself.
     */
    private void collectFiles(File f) {
        if (!cancelled && f.exists()) {
            if (!f.isFile()) {
                try {
                    File[] files = f.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            collectFiles(child);
                        }
                    } else {
                        selectedPaths.add(f.getAbsolutePath());
                    }
                } catch (OutOfMemoryError ignored) {
                }
            } else if (!TextUtils.isEmpty(f.getAbsolutePath()) && f.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                selectedPaths.add(f.getAbsolutePath());
            }
        }
    }

    /**
     * Collects temporary files into one item, sizing each by File.length when it still exists; it
     * is posted even when the total is 0.
     */
    private void addTempFileJunk(Set<String> temps) {
        long sum = 0L;
        JunkItem junkItem = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        junkItem.count = 6;
        junkItem.apkFiles = temps;
        junkItem.title = context.getResources().getString(R.string.tempFiles);
        for (String p : temps) {
            File f = new File(p);
            if (f.exists()) {
                sum += f.length();
            }
        }
        junkItem.size = sum;
        junkItem.state = 2;
        postJunkItem(junkItem);
    }

    /**
     * A name that contains the decoded separator is split into parts, and it counts as known when
     * any non-empty part, trimmed, is a knownPackages key. Any other name must be a key exactly as
     * given. A null or empty name gives false.
     */
    private boolean isKnownPackage(String pkg) {
        boolean known = false;
        if (!TextUtils.isEmpty(pkg) && pkg.indexOf(StringDecoder.decode("")) != -1) {
            String[] parts = pkg.split("");
            if (parts != null) {
                for (String p : parts) {
                    if (!TextUtils.isEmpty(p) && knownPackages.containsKey(p.trim())) {
                        return true;
                    }
                }
                return known;
            }
        } else {
            known = !TextUtils.isEmpty(pkg) && knownPackages.containsKey(pkg);
        }
        return known;
    }

    /**
     * Resets the counters and the clock, then requests a size for every known package when the
     * device runs API 22 or lower or hasStorageAccess allows it. That path returns with ready
     * still false so that PackageSizeTask waits. Otherwise, or after an exception, ready is set
     * true and the wait ends at once. A cancellation in the middle of the loop also returns with
     * ready false, and the wait then ends by timeout or when stopScan sets ready.
     */
    static void runPackageScans(JunkScanner scanner) {
        try {
            scanner.ready = false;
            scanner.scannedBytes = 0L;
            scanner.totalBytes = 0L;
            scanner.scannedCount = 0;
            scanner.startTime = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || hasStorageAccess(scanner.context)) {
                for (String packageName : (Set<String>) scanner.knownPackages.keySet()) {
                    if (scanner.cancelled) {
                        return;
                    }
                    scanner.requestPackageSize(packageName);
                }
                return;
            }
            scanner.ready = true;
        } catch (Exception e) {
            scanner.ready = true;
            e.printStackTrace();
        }
    }

    /**
     * Adds every file and every directory under root, root included; a directory whose listing is
     * null or empty is still added. Used for non-system categories and unused-game folders, where
     * the whole tree is the finding.
     */
    private void collectAllPaths(File root) {
        if (!cancelled && root.exists()) {
            if (root.isFile()) {
                selectedPaths.add(root.getAbsolutePath());
            } else {
                try {
                    File[] files = root.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            collectAllPaths(file);
                        }
                    }
                    selectedPaths.add(root.getAbsolutePath());
                } catch (OutOfMemoryError ignored) {
                }
            }
        }
    }

    /**
     * Posts the unknown-package folders from scanCacheRoots as one item, but only when the set is
     * non-empty and the summed size is positive. For example five existing paths that sum to 0
     * produce no item.
     */
    private void addUnityFolderJunk(Set<String> unityPaths) {
        if (unityPaths.size() != 0) {
            JunkItem junkItem = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
            junkItem.count = 2;
            junkItem.processNames = unityPaths;
            junkItem.title = context.getResources().getString(R.string.unity_3d_folder);
            long sum = 0L;
            for (String p : unityPaths) {
                File f = new File(p);
                if (f.exists()) {
                    sum += sizeOf(f);
                }
            }
            junkItem.size = sum;
            junkItem.state = 2;
            if (sum > 0L) {
                postJunkItem(junkItem);
            }
        }
    }

    /**
     * True for a directory with no entries, but also for a missing path, a plain file or an
     * unreadable directory, because each of those gives a null listing. An OutOfMemoryError also
     * counts as empty, so callers add exists and isDirectory checks where the difference matters.
     */
    private static boolean isEmptyDir(String path) {
        boolean empty = true;
        try {
            File[] files = new File(path).listFiles();
            if (files != null && files.length != 0) {
                empty = false;
            }
        } catch (OutOfMemoryError ignored) {
        }
        return empty;
    }

    /**
     * Handles uninstalled apps in two stages. First it reads a JSON array from the application
     * preferences and keeps the package and label of each entry whose package PaApplication does
     * not list as installed. It then resolves those packages' cache rules, as scanRuleDirs does
     * for installed ones, and reports hits as labelled folders. Second, it walks deleteRules and
     * reports each path none of whose owners is installed. A JSON entry missing either key throws
     * JSONException out of this method, and the delete-rule stage is then skipped too.
     */
    static void loadRulesFromJson(JunkScanner scanner) throws JSONException {
        Map dynamicRules = new HashMap();
        if (!scanner.cancelled) {
            SharedPreferences sp = PaApplication.getInstance().getPrefs();
            PaApplication.getInstance();
            String json = sp.getString(PaApplication.junkRulesKey, StringDecoder.decode(""));
            // An empty value, or one equal to a decoded constant, leaves dynamicRules empty, so
            // only the delete rules are processed.
            if (!TextUtils.isEmpty(json) && !json.equals(StringDecoder.decode(""))) {
                JSONArray rules = new JSONArray(json);
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject rule = rules.getJSONObject(i);
                    String pkg = rule.getString(StringDecoder.decode(""));
                    String label = rule.getString(StringDecoder.decode(""));
                    // Installation here is judged by PaApplication.getInstalledPackages, not by
                    // knownPackages.
                    if (!PaApplication.getInstance().getInstalledPackages().containsKey(pkg)) {
                        dynamicRules.put(pkg, label);
                    }
                }
            }
            for (String pkg : (Set<String>) dynamicRules.keySet()) {
                if (scanner.cancelled) {
                    return;
                }
                if (!TextUtils.isEmpty(pkg)) {
                    // Lookups use the trimmed key, so a package stored with surrounding spaces is
                    // skipped unless its trimmed form is also a key.
                    String trimmed = pkg.trim();
                    if (dynamicRules.get(trimmed) != null) {
                        String label = (String) dynamicRules.get(trimmed);
                        if (scanner.ruleMap.containsKey(trimmed)) {
                            for (CacheRule rule : scanner.ruleMap.get(trimmed)) {
                                // Set to 1 when root plus the rule path is exactly an ignored path
                                // under any root; such a rule is then dropped for all roots.
                                Integer skip = null;
                                Iterator it = scanner.rootPaths.iterator();
                                while (it.hasNext()) {
                                    if (scanner.matchesIgnoreRule((String) it.next() + rule.path, null)) {
                                        skip = 1;
                                        break;
                                    }
                                }
                                if (skip == null) {
                                    // Rules with pathType 0 are fixed paths: the folder under each
                                    // root is posted as it stands. Other types are patterns, which
                                    // must pass a second, pattern-based ignore check before
                                    // scanRuleFilesWithLabel resolves them.
                                    if (rule.pathType == 0) {
                                        scanner.reportScannedPath(rule.path);
                                        // The rule path is reported as progress once, before the
                                        // roots are tried, whether or not any folder exists.
                                        for (String path : scanner.rootPaths) {
                                            File folder = new File(path + rule.path);
                                            long size = sizeOf(folder);
                                            if (folder.exists()) {
                                                scanner.addFolderJunk(folder, trimmed, label, size);
                                            }
                                        }
                                        continue;
                                    }
                                    Iterator rootIterator = scanner.rootPaths.iterator();
                                    while (rootIterator.hasNext()) {
                                        if (scanner.matchesIgnoreRule((String) rootIterator.next() + rule.path, scanner.ruleMap.get(trimmed))) {
                                            skip = 1;
                                            break;
                                        }
                                    }
                                    if (skip == null) {
                                        // A failing rule is printed, and the next rule still runs.
                                        try {
                                            scanner.scanRuleFilesWithLabel(rule, trimmed, label);
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Delete rules: each key is a relative path, possibly with wildcard markers, mapped to
            // the apps that may own it.
            for (String key : (Set<String>) scanner.deleteRules.keySet()) {
                Integer skip = null;
                if (scanner.cancelled) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    String trimmed = key.trim();
                    if (scanner.deleteRules.get(trimmed) != null) {
                        Iterator it = scanner.rootPaths.iterator();
                        while (it.hasNext()) {
                            if (scanner.matchesIgnoreRule((String) it.next() + trimmed, null)) {
                                skip = 1;
                                break;
                            }
                        }
                        if (skip == null) {
                            for (AppEntry app : (List<AppEntry>) scanner.deleteRules.get(trimmed)) {
                                // A key with markers at two different positions stops the owner
                                // checks at once with skip still null, so it goes straight to the
                                // wildcard scan. There, each matched child is kept only if its
                                // path suffix is not an installed package.
                                if (trimmed.indexOf(StringDecoder.decode("")) != -1
                                        && trimmed.lastIndexOf(StringDecoder.decode("")) != trimmed.indexOf(StringDecoder.decode(""))) {
                                    break;
                                }
                                // Any installed owner keeps the path. An owner counts as installed
                                // by its package name, or by its trimmed, lower-cased app name
                                // appearing among the knownPackages values.
                                if (scanner.isKnownPackage(app.packageName)) {
                                    skip = 1;
                                    break;
                                }
                                if (!TextUtils.isEmpty(app.appName)) {
                                    String pkgName = app.appName.trim().toLowerCase();
                                    if (!TextUtils.isEmpty(pkgName) && scanner.knownPackages.containsValue(pkgName)) {
                                        skip = 1;
                                    } else {
                                        // skip is reset only for this entry; the loop ends at the
                                        // first owner found installed.
                                        skip = null;
                                    }
                                    if (skip != null) {
                                        skip = 1;
                                        break;
                                    }
                                }
                            }
                            if (skip == null) {
                                for (String rootPath : scanner.rootPaths) {
                                    // Root and key are joined with File.separator here, unlike the
                                    // rule scans above.
                                    String rootFile = rootPath + File.separator + trimmed;
                                    List wildcardFiles = new ArrayList();
                                    // Two-marker keys: the text before the first marker marks the
                                    // parent, and the whole joined path with markers removed
                                    // becomes a regex tested against each child's absolute path.
                                    if (rootFile.indexOf(StringDecoder.decode("")) != -1
                                            && trimmed.lastIndexOf(StringDecoder.decode("")) != trimmed.indexOf(StringDecoder.decode(""))) {
                                        String filePathLabel = rootFile.substring(rootFile.indexOf(StringDecoder.decode("")))
                                                .replace(StringDecoder.decode(""), "");
                                        String parentDir = rootFile.substring(0, rootFile.indexOf(StringDecoder.decode("")));
                                        String matchRegex = rootFile.replace(StringDecoder.decode(""), "");
                                        if ((File.separator + trimmed).split(StringDecoder.decode("")) != null) {
                                            try {
                                                // The listed directory is parentDir cut back to and
                                                // including its last separator, that is, the
                                                // directory that holds the marked name, whether the
                                                // marker starts that name or sits inside it.
                                                File[] children = new File(parentDir.substring(0,
                                                        parentDir.lastIndexOf(File.separator) + 1)).listFiles();
                                                if (children != null && children.length != 0) {
                                                    for (File child : children) {
                                                        if (scanner.cancelled) {
                                                            return;
                                                        }
                                                        if (child != null && child.exists()) {
                                                            Pattern pattern = Pattern.compile(matchRegex);
                                                            scanner.pathResolver.trimMatchingPrefix(scanner.rootPaths, child.getAbsolutePath());
                                                            if (pattern.matcher(child.getAbsolutePath()).find()) {
                                                                // The label is the part of the child's path after
                                                                // parentDir. A child whose label is an installed
                                                                // package is not collected.
                                                                filePathLabel = child.getAbsolutePath().substring(parentDir.length());
                                                                if (!scanner.isKnownPackage(filePathLabel)) {
                                                                    wildcardFiles.add(child.getAbsolutePath());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    try {
                                                        if (wildcardFiles.size() > 0) {
                                                            for (String candidate : (List<String>) wildcardFiles) {
                                                                File folder = new File(candidate);
                                                                if (folder.exists()) {
                                                                    scanner.reportScannedPath(rootFile);
                                                                    // Every candidate is posted with the same resource
                                                                    // string as its name; the package slot gets
                                                                    // filePathLabel.
                                                                    scanner.addFolderJunk(folder, filePathLabel,
                                                                            scanner.context.getResources().getString(R.string.mobisystems_residual_files),
                                                                            sizeOf(folder));
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (OutOfMemoryError ignored) {
                                            }
                                        }
                                    } else {
                                        // Single-marker keys are resolved the way scanRuleFiles
                                        // does it. The children of parentDir are tried, a mask
                                        // built from the segments up to the first marker segment
                                        // must find the child's relative path, and the child's
                                        // name replaces the marker segments.
                                        if (rootFile.indexOf(StringDecoder.decode("")) != -1) {
                                            String parentDir = rootFile.substring(0, rootFile.indexOf(StringDecoder.decode("")));
                                            String[] segments = (File.separator + trimmed).split(StringDecoder.decode(""));
                                            if (segments == null) {
                                                continue;
                                            }
                                            try {
                                                File[] children = new File(parentDir).listFiles();
                                                if (children != null && children.length != 0) {
                                                    for (File child : children) {
                                                        if (scanner.cancelled) {
                                                            return;
                                                        }
                                                        if (child != null && child.exists()) {
                                                            String relativePath = scanner.pathResolver.trimMatchingPrefix(scanner.rootPaths, child.getAbsolutePath());
                                                            StringBuilder buf = new StringBuilder();
                                                            // Example: for segments a, M and c, where M starts
                                                            // with the marker, the mask joins a and M and then
                                                            // stops. For a child named d the resolved path joins
                                                            // a, d and c, and rootPath plus that path becomes a
                                                            // candidate.
                                                            for (int k = 0; k < segments.length; k++) {
                                                                if (scanner.cancelled) {
                                                                    return;
                                                                }
                                                                if (!TextUtils.isEmpty(segments[k])) {
                                                                    buf.append(StringDecoder.decode("") + segments[k]);
                                                                }
                                                                if (segments[k].startsWith(StringDecoder.decode(""))) {
                                                                    break;
                                                                }
                                                            }
                                                            if (!Pattern.compile(buf.toString().replace(StringDecoder.decode(""), ""))
                                                                    .matcher(relativePath).find()) {
                                                                continue;
                                                            }
                                                            StringBuilder resolved = new StringBuilder();
                                                            String[] resolvedSegments = new String[segments.length];
                                                            for (int k = 0; k < segments.length; k++) {
                                                                if (scanner.cancelled) {
                                                                    return;
                                                                }
                                                                if (!TextUtils.isEmpty(segments[k])
                                                                        && segments[k].startsWith(StringDecoder.decode(""))) {
                                                                    resolvedSegments[k] = child.getName();
                                                                } else {
                                                                    resolvedSegments[k] = segments[k];
                                                                }
                                                            }
                                                            for (String s : resolvedSegments) {
                                                                if (!TextUtils.isEmpty(s)) {
                                                                    resolved.append(new StringBuilder()
                                                                            .append(StringDecoder.decode(""))
                                                                            .append(s).toString());
                                                                }
                                                            }
                                                            wildcardFiles.add(rootPath + resolved.toString());
                                                        }
                                                    }
                                                }
                                            } catch (OutOfMemoryError ignored) {
                                            }
                                        }
                                        // Candidates found through the marker take precedence: the
                                        // continue skips the literal-path check below for this
                                        // root.
                                        if (wildcardFiles.size() > 0) {
                                            for (String candidate : (List<String>) wildcardFiles) {
                                                File junkCandidate = new File(candidate);
                                                if (junkCandidate.exists()) {
                                                    scanner.reportScannedPath(rootFile);
                                                    long size = sizeOf(junkCandidate);
                                                    Iterator entries = ((List) scanner.deleteRules.get(trimmed)).iterator();
                                                    AppEntry entry = null;
                                                    // Takes the first non-null AppEntry in the key's
                                                    // list; its package and app name become the item's
                                                    // labels.
                                                    while (entries.hasNext() && (entry = (AppEntry) entries.next()) == null) {
                                                    }
                                                    // The candidate is held back when some rule pattern
                                                    // matching this key has an installed owner.
                                                    if (entry != null && !scanner.matchesDeleteRule(trimmed)) {
                                                        scanner.addFolderJunk(junkCandidate, entry.packageName, entry.appName, size);
                                                    }
                                                }
                                            }
                                            continue;
                                        }
                                        // Keys without a marker, and marker keys with no matching
                                        // child, fall back to the literal joined path.
                                        File junkCandidate = new File(rootFile);
                                        if (junkCandidate.exists()) {
                                            scanner.reportScannedPath(rootFile);
                                            long size = sizeOf(junkCandidate);
                                            Iterator entries = ((List) scanner.deleteRules.get(trimmed)).iterator();
                                            AppEntry entry = null;
                                            while (entries.hasNext() && (entry = (AppEntry) entries.next()) == null) {
                                            }
                                            if (entry != null && !scanner.matchesDeleteRule(trimmed)) {
                                                scanner.addFolderJunk(junkCandidate, entry.packageName, entry.appName, size);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * CountHolder(3) marks the end of LoadTask, and is suppressed once this scanner is cancelled
     * or superseded.
     */
    static void notifyScanDone(JunkScanner scanner) {
        if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
            EventBus.getDefault().post(new CountHolder(3));
        }
    }

    /**
     * Turns the entries from ConfigReader into one aggregated item. Each existing entry adds its
     * full sizeOf to selectedSize. A directory is expanded by collectFilesToDelete with
     * root.checkable as delSelf and is itself added only when deletable; a file is added directly.
     * Synchronized because runFullScan and scanCacheRoots also swap selectedPaths. Example: a
     * 3000-byte folder entry and a 1000-byte file entry give selectedSize 4000, even if the
     * folder's config selects only some of its files.
     */
    private synchronized void collectSelectedCaches() {
        selectedSize = 0L;
        ArrayList junkPaths = ConfigReader.loadItems(context);
        // With an empty config list, selectedPaths is left untouched and nothing is posted.
        if (junkPaths.size() > 0) {
            selectedPaths = new HashSet();
            for (JunkConfig root : (ArrayList<JunkConfig>) junkPaths) {
                if (cancelled) {
                    return;
                }
                if (root != null && !TextUtils.isEmpty(root.name)) {
                    File f = new File(root.name);
                    if (f.exists()) {
                        selectedSize += sizeOf(f);
                        if (f.isDirectory()) {
                            // When root.checkable is true, subdirectories of this entry are left
                            // out entirely.
                            collectFilesToDelete(root.name, root, root.checkable);
                            if (root.deletable) {
                                selectedPaths.add(root.name);
                            }
                            continue;
                        }
                        selectedPaths.add(root.name);
                    }
                }
            }
            // The item is posted only when at least one path was collected.
            if (selectedPaths.size() > 0) {
                JunkItem junkItem = new JunkItem(2, null, 0L, null, 2, true, null, "", "", null);
                junkItem.count = 41;
                junkItem.packageNames = selectedPaths;
                junkItem.size = selectedSize;
                junkItem.state = 2;
                postJunkItem(junkItem);
            }
        }
    }

    /**
     * When some known package matches the pattern, the fixed folder under each root is posted as
     * cache once per matching package, so two installed matches can give two items for the same
     * folder. With no match, the folder is posted once per root as a residual.
     */
    private void scanDegooGame() {
        List degooPackages = new ArrayList();
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            if (PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)) {
                degooPackages.add(pkg);
            }
        }
        if (degooPackages.size() > 0) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    for (String pkg : (List<String>) degooPackages) {
                        addCacheJunk(p, "", pkg, context.getString(R.string.degoo_game_cache), true);
                    }
                }
            }
        } else {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    long size = sizeOf(p);
                    addFolderJunk(p, context.getResources().getString(R.string.degoo_game_residual),
                            context.getResources().getString(R.string.degoo_game_residual), size);
                }
            }
        }
    }

    /**
     * Puts each known package in at most one group. A match on either of the first two patterns
     * marks the sixSeven group and skips the other tests; otherwise the first of four patterns to
     * match marks its group. Each group with no installed package gets its fixed folder, or two
     * folders for the last group, reported as residual under every root.
     */
    private void scanSixSevenGames() {
        Integer greenleaf = null;
        Integer herocraft = null;
        Integer mominis = null;
        Integer sinyee = null;
        Integer sixSeven = null;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            if (!PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)
                    && !PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)) {
                if (PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)) {
                    sinyee = 1;
                } else if (PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)) {
                    mominis = 1;
                } else if (PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)) {
                    herocraft = 1;
                } else {
                    greenleaf = PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : greenleaf;
                }
            } else {
                sixSeven = 1;
            }
        }
        if (sixSeven == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.sixseven_game_cache), context.getResources().getString(R.string.sixseven_game_cache), sizeOf(p));
                }
            }
        }
        if (sinyee == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.sinyee_residual), context.getResources().getString(R.string.sinyee_residual), sizeOf(p));
                }
            }
        }
        if (mominis == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.mominis_residual), context.getResources().getString(R.string.mominis_residual), sizeOf(p));
                }
            }
        }
        if (herocraft == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.herocraft_residual), context.getResources().getString(R.string.herocraft_residual), sizeOf(p));
                }
            }
        }
        if (greenleaf == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), sizeOf(p));
                }
                File p2 = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p2.exists() && p2.isDirectory() && !isEmptyDir(p2.getAbsolutePath()) && !matchesIgnoreRule(p2.getAbsolutePath(), null)) {
                    reportScannedPath(p2.getAbsolutePath());
                    addFolderJunk(p2, context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), sizeOf(p2));
                }
            }
        }
    }

    /**
     * Presence is tested by a lower-cased prefix match instead of PackageCleaner.matchesPattern;
     * with no such package, the fixed folder becomes residual under every root.
     */
    private void scanPokerCity() {
        Integer hasPokerCity = null;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            hasPokerCity = pkg != null && pkg.toLowerCase().startsWith(StringDecoder.decode(""))
                    ? Integer.valueOf(1) : hasPokerCity;
        }
        if (hasPokerCity == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.pokercity_residual), context.getResources().getString(R.string.pokercity_residual), sizeOf(p));
                }
            }
        }
    }

    /**
     * Reports one fixed folder as residual under each root when no known package matches the
     * pattern; it has the same shape as scanGameloftGame.
     */
    private void scanYodawnlaGame() {
        Integer hasYodawnlaGame = null;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            hasYodawnlaGame = PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : hasYodawnlaGame;
        }
        if (hasYodawnlaGame == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.yodawnla_game_cache), context.getResources().getString(R.string.yodawnla_game_cache), sizeOf(p));
                }
            }
        }
    }

    /**
     * Reports one fixed folder as residual under each root when no known package matches the
     * pattern.
     */
    private void scanGameloftGame() {
        Integer gameloftGame = null;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            gameloftGame = PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : gameloftGame;
        }
        if (gameloftGame == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.gameloft_game_cache), context.getResources().getString(R.string.gameloft_game_cache), sizeOf(p));
                }
            }
        }
    }

    /**
     * True when any known package matches the pattern; runFullScan reports its location folder
     * only when this is false.
     */
    private boolean hasTuomiGame() {
        boolean tuomi = false;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            tuomi = PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? true : tuomi;
        }
        return tuomi;
    }

    /**
     * Gathers three separate facts: an exact known package, a pattern for the same family, and two
     * patterns for another game. The other game's folder is residual when neither of its patterns
     * matches. The family's two folders are residual when neither the exact package nor its
     * pattern is found. When only the exact package is present, a different single folder is
     * reported, and a pattern match reports nothing.
     */
    private void scanTuomiAndAura() {
        Integer hasAuraPackage;
        if (knownPackages.containsKey(StringDecoder.decode(""))) {
            hasAuraPackage = 1;
        } else {
            hasAuraPackage = null;
        }
        Integer aura = null;
        Integer tuomi = null;
        for (String pkg : (Set<String>) knownPackages.keySet()) {
            aura = PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : aura;
            tuomi = !PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)
                    && !PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? tuomi : Integer.valueOf(1);
        }
        if (tuomi == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.tuomi_game), context.getResources().getString(R.string.tuomi_game), sizeOf(p));
                }
            }
        }
        if (hasAuraPackage == null && aura == null) {
            for (String rootPath : rootPaths) {
                String folderPath = rootPath + StringDecoder.decode("");
                String filePath = rootPath + StringDecoder.decode("");
                File p = new File(folderPath);
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), sizeOf(p));
                }
                File f = new File(filePath);
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesIgnoreRule(f.getAbsolutePath(), null)) {
                    reportScannedPath(f.getAbsolutePath());
                    addFolderJunk(f, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), sizeOf(f));
                }
            }
        } else if (hasAuraPackage != null && aura == null) {
            for (String rootPath : rootPaths) {
                File p = new File(rootPath + StringDecoder.decode(""));
                if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                    reportScannedPath(p.getAbsolutePath());
                    addFolderJunk(p, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), sizeOf(p));
                }
            }
        }
    }

    /**
     * Counts known packages that match either of two patterns, and separately those that match a
     * third. With no match for the pair, one fixed folder is residual, and so is every non-empty
     * subdirectory of a second folder whose prefixed name is not installed. With no match for the
     * third, the subdirectories of another folder that match a name pattern are residual. Any
     * exception silently ends the whole method.
     */
    private void scanQqGameResidual() {
        try {
            Iterator it = knownPackages.keySet().iterator();
            int qq = 0;
            int mobisystems = 0;
            while (it.hasNext()) {
                String pkg = (String) it.next();
                if (PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)
                        || PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg)) {
                    qq++;
                }
                mobisystems = PackageCleaner.matchesPattern(StringDecoder.decode(""), pkg) ? mobisystems + 1 : mobisystems;
            }
            if (qq == 0) {
                for (String rootPath : rootPaths) {
                    File p = new File(rootPath + File.separator + StringDecoder.decode(""));
                    if (p.exists() && p.isDirectory() && !isEmptyDir(p.getAbsolutePath()) && !matchesIgnoreRule(p.getAbsolutePath(), null)) {
                        reportScannedPath(p.getAbsolutePath());
                        addFolderJunk(p, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), sizeOf(p));
                    }
                    File qqPackageRoot = new File(rootPath + File.separator + StringDecoder.decode(""));
                    if (qqPackageRoot.exists() && qqPackageRoot.isDirectory() && qqPackageRoot.listFiles() != null) {
                        for (File file : qqPackageRoot.listFiles()) {
                            if (file != null && file.isDirectory()
                                    && !knownPackages.keySet().contains(StringDecoder.decode("") + file.getName())
                                    && !isEmptyDir(file.getAbsolutePath()) && !matchesIgnoreRule(file.getAbsolutePath(), null)) {
                                reportScannedPath(file.getAbsolutePath());
                                addFolderJunk(file, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), sizeOf(file));
                            }
                        }
                    }
                }
            }
            if (mobisystems == 0) {
                for (String path : rootPaths) {
                    File mobisystemsRoot = new File(path + StringDecoder.decode(""));
                    if (mobisystemsRoot.exists() && mobisystemsRoot.isDirectory() && !isEmptyDir(mobisystemsRoot.getAbsolutePath()) && !matchesIgnoreRule(mobisystemsRoot.getAbsolutePath(), null)) {
                        File[] files = mobisystemsRoot.listFiles();
                        if (files != null && files.length > 0) {
                            for (File mobisystemsDir : files) {
                                if (mobisystemsDir != null && mobisystemsDir.exists() && mobisystemsDir.isDirectory()
                                        && !isEmptyDir(mobisystemsDir.getAbsolutePath()) && !matchesIgnoreRule(mobisystemsDir.getAbsolutePath(), null)
                                        && PackageCleaner.matchesPattern(StringDecoder.decode(""), mobisystemsDir.getName())) {
                                    reportScannedPath(mobisystemsDir.getAbsolutePath());
                                    addFolderJunk(mobisystemsDir, context.getResources().getString(R.string.mobisystems_residual_files),
                                            context.getResources().getString(R.string.mobisystems_residual_files), sizeOf(mobisystemsDir));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts the separator-split parts of the path after removing the first root found anywhere in
     * it. For root /r and file /r/a/b the rest is /a/b, which splits into an empty first part, a
     * and b, giving 3; the root itself leaves an empty string and gives 1. A missing file or any
     * exception gives 0, which scanFileTree treats as out of range.
     */
    protected final int countPathDepth(File file) {
        try {
            if (file != null && file.exists()) {
                String filePath = file.getAbsolutePath();
                if (rootPaths != null) {
                    for (String path : rootPaths) {
                        if (filePath.indexOf(path) != -1) {
                            filePath = filePath.substring(path.length());
                            break;
                        }
                    }
                }
                String[] split = filePath.split(File.separator);
                return split != null ? split.length : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * CountHolder(2) marks the end of RuleDirTask, unless this scanner is cancelled or superseded.
     */
    public final void notifyAppDone() {
        if (instanceId == instanceCounter && !cancelled) {
            EventBus.getDefault().post(new CountHolder(2));
        }
    }

    /**
     * Resolves a wildcard rule path for an installed package. The part before the first marker
     * names a directory under each root. Each child is accepted when a regex, built from the
     * segments up to and including the first marker segment with markers removed, finds the
     * child's root-relative path. The child's name then replaces every marker segment, and the
     * resulting path, if it exists, is posted as a deletable cache item with the rule's label,
     * package and checkFlag.
     */
    protected final void scanRuleFiles(CacheRule rule) {
        if (!cancelled && rule.path.indexOf(StringDecoder.decode("")) != -1) {
            String prefix = rule.path.substring(0, rule.path.indexOf(StringDecoder.decode("")));
            String[] segments = rule.path.split(StringDecoder.decode(""));
            if (segments != null) {
                for (String rootPath : rootPaths) {
                    if (cancelled) {
                        return;
                    }
                    String candidatePath = rootPath + prefix;
                    File parent = new File(candidatePath);
                    if (!parent.exists()) {
                        continue;
                    }
                    File[] files = parent.listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    }
                    for (File file : files) {
                        if (cancelled) {
                            return;
                        }
                        if (file == null || !file.exists()) {
                            continue;
                        }
                        String relativePath = pathResolver.trimMatchingPrefix(rootPaths, file.getAbsolutePath());
                        StringBuilder mask = new StringBuilder();
                        // Example: for segments a, M and c, where M starts with the marker, the
                        // mask joins a and M and stops at M. The child's relative path must
                        // contain a match for that text with the markers stripped.
                        for (int i = 0; i < segments.length; i++) {
                            if (cancelled) {
                                return;
                            }
                            if (!TextUtils.isEmpty(segments[i])) {
                                mask.append(StringDecoder.decode("") + segments[i]);
                            }
                            if (segments[i].startsWith(StringDecoder.decode(""))) {
                                break;
                            }
                        }
                        if (!Pattern.compile(mask.toString().replace(StringDecoder.decode(""), "")).matcher(relativePath).find()) {
                            continue;
                        }
                        StringBuilder resolved = new StringBuilder();
                        String[] resolvedSegments = new String[segments.length];
                        for (int i = 0; i < segments.length; i++) {
                            if (cancelled) {
                                return;
                            }
                            // Every marker segment gets the same child name, so a rule with two
                            // marker segments resolves both to one name.
                            if (!TextUtils.isEmpty(segments[i]) && segments[i].startsWith(StringDecoder.decode(""))) {
                                resolvedSegments[i] = file.getName();
                            } else {
                                resolvedSegments[i] = segments[i];
                            }
                        }
                        for (String segment : resolvedSegments) {
                            if (!TextUtils.isEmpty(segment)) {
                                resolved.append(StringDecoder.decode("") + segment);
                            }
                        }
                        File target = new File(rootPath + resolved.toString());
                        if (!target.exists()) {
                            continue;
                        }
                        String appLabel = rule.label;
                        String packageName = rule.packageName;
                        String summary = rule.summary;
                        String rulePath = rule.path;
                        // checkFlag 1 gives a checked item with state 2; any other value leaves it
                        // unchecked with state 1.
                        boolean checked = 1 == rule.checkFlag;
                        if (TextUtils.isEmpty(appLabel)) {
                            appLabel = AppUtils.getAppLabel(context, packageName);
                            if (TextUtils.isEmpty(appLabel)) {
                                appLabel = StringDecoder.decode("");
                            }
                        }
                        JunkItem junkItem = new JunkItem(2, null, 0L, packageName, checked ? 2 : 1, checked,
                                summary, AppUtils.sanitizeText(appLabel).replaceAll("", "") + context.getString(R.string.junk_suffix),
                                target.getAbsolutePath(), null);
                        junkItem.count = 0;
                        // After construction the summary field is overwritten with the rule path.
                        junkItem.summary = rulePath;
                        junkItem.deletable = true;
                        long size = junkItem.size = sizeOf(target);
                        // Same posting rule as addCacheJunk: a directory needs at least one entry,
                        // and anything else needs a positive size.
                        if (target.isDirectory()) {
                            try {
                                File[] children = target.listFiles();
                                if (children != null && children.length > 0) {
                                    postJunkItem(junkItem);
                                }
                            } catch (OutOfMemoryError ignored) {
                            }
                        } else if (size > 0L) {
                            postJunkItem(junkItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same wildcard resolution as scanRuleFiles, for packages that are not installed.
     * Each existing resolved path becomes a folder item with label in the package slot and title
     * as its name, without a non-empty test. An OutOfMemoryError while handling one root ends the
     * work on that root and moves on to the next.
     */
    protected final void scanRuleFilesWithLabel(CacheRule rule, String label, String title) {
        if (!cancelled && rule.path.indexOf(StringDecoder.decode("")) != -1) {
            String wildcardPrefix = rule.path.substring(0, rule.path.indexOf(StringDecoder.decode("")));
            String[] segments = rule.path.split(StringDecoder.decode(""));
            if (segments != null) {
                for (String rootPath : rootPaths) {
                    if (cancelled) {
                        return;
                    }
                    String candidatePath = rootPath + wildcardPrefix;
                    File wildcardDir = new File(candidatePath);
                    if (!wildcardDir.exists()) {
                        continue;
                    }
                    try {
                        File[] files = wildcardDir.listFiles();
                        if (files == null || files.length == 0) {
                            continue;
                        }
                        for (File child : files) {
                            if (cancelled) {
                                return;
                            }
                            if (child == null || !child.exists()) {
                                continue;
                            }
                            String trimmedPath = pathResolver.trimMatchingPrefix(rootPaths, child.getAbsolutePath());
                            StringBuilder wildcardRegexPrefix = new StringBuilder();
                            for (int index = 0; index < segments.length; index++) {
                                if (cancelled) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(segments[index])) {
                                    wildcardRegexPrefix.append(StringDecoder.decode("") + segments[index]);
                                }
                                if (segments[index].startsWith(StringDecoder.decode(""))) {
                                    break;
                                }
                            }
                            if (!Pattern.compile(wildcardRegexPrefix.toString().replace(StringDecoder.decode(""), ""))
                                    .matcher(trimmedPath).find()) {
                                continue;
                            }
                            StringBuilder resolved = new StringBuilder();
                            String[] resolvedSegments = new String[segments.length];
                            for (int i = 0; i < segments.length; i++) {
                                if (cancelled) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(segments[i]) && segments[i].startsWith(StringDecoder.decode(""))) {
                                    resolvedSegments[i] = child.getName();
                                } else {
                                    resolvedSegments[i] = segments[i];
                                }
                            }
                            for (String segment : resolvedSegments) {
                                if (!TextUtils.isEmpty(segment)) {
                                    resolved.append(StringDecoder.decode("") + segment);
                                }
                            }
                            File dir = new File(rootPath + resolved.toString());
                            if (dir.exists()) {
                                addFolderJunk(dir, label, title, sizeOf(dir));
                            }
                        }
                    } catch (OutOfMemoryError ignored) {
                        wildcardPrefix = candidatePath;
                    }
                }
            }
        }
    }

    /**
     * Asks PackageManager, through reflection on a method named by a decoded constant, to report a
     * package's size to a new CacheSizeObserver that shares runningProcesses. From API 17 the call
     * also takes a user id, derived as uid / 100000: uid 1010123 gives user 10 and uid 10123 gives
     * user 0. Any failure, such as the method not being found, sets ready so the wait loop does
     * not run to its timeout.
     */
    protected final void requestPackageSize(String packageName) {
        if (packageName != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    packageManager.getClass()
                            .getDeclaredMethod(StringDecoder.decode(""), String.class, int.class, IPackageStatsObserver.class)
                            .invoke(packageManager, packageName, android.os.Process.myUid() / 100000,
                                    new CacheSizeObserver(this, packageName, runningProcesses));
                } else {
                    packageManager.getClass()
                            .getDeclaredMethod(StringDecoder.decode(""), String.class, IPackageStatsObserver.class)
                            .invoke(packageManager, packageName, new CacheSizeObserver(this, packageName, runningProcesses));
                }
            } catch (Exception e) {
                ready = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the package folders under a fixed cache root of every storage root. For each child it
     * first tries two package-name patterns and moves on if one handles it, then checks for an
     * unused game folder and a long list of fixed sub-folders. Sub-folders of installed packages
     * become individual cache items, while those of other packages are pooled. After all roots,
     * the pool becomes one aggregated item, and the installed packages' system cache folders
     * another.
     */
    protected final void scanCacheRoots() {
        Set unknownPackageDirs = new HashSet();
        Set systemCacheRootPaths = new HashSet();
        for (String root : rootPaths) {
            String path = root + File.separator + StringDecoder.decode("");
            File folder = new File(path);
            if (!folder.exists()) {
                continue;
            }
            // An OutOfMemoryError anywhere in this block abandons the remaining children of this
            // root only; the pooled sets keep what was already gathered.
            try {
                File[] files = folder.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File file : files) {
                    if (cancelled) {
                        return;
                    }
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    String name = file.getName();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    // tryScanPackageDir returning true means this child was fully handled, so none
                    // of the later sub-folder checks run for it.
                    if (tryScanPackageDir(name, path, StringDecoder.decode(""), context.getString(R.string.tencent_game_cache), context.getString(R.string.tencent_game_residual))) {
                        continue;
                    }
                    if (tryScanPackageDir(name, path, StringDecoder.decode(""), context.getString(R.string.tencent_game_cache), context.getString(R.string.qq_game_residual))) {
                        continue;
                    }
                    // A pattern-matching folder of a package that is not installed is collected
                    // whole into a fresh selectedPaths and posted as one category item.
                    if (PackageCleaner.matchesPattern(StringDecoder.decode(""), name) && !isKnownPackage(name)) {
                        File uselessDir = new File(path + File.separator + name);
                        if (uselessDir.exists() && !matchesIgnoreRule(uselessDir.getAbsolutePath(), null) && !isEmptyDir(uselessDir.getAbsolutePath())) {
                            // Synchronized because ScanTask may be filling its own set at the same
                            // moment; the set is replaced, filled and handed to the item before
                            // the lock is released.
                            synchronized (this) {
                                selectedPaths = new HashSet();
                                reportScannedPath(name);
                                collectAllPaths(uselessDir);
                                addCategoryJunk(selectedPaths, uselessDir, new ScanTarget(uselessDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                            }
                        }
                    }
                    // Stays true only while every cache folder found so far is empty.
                    boolean cacheDirsEmpty = true;
                    // Each of these seven sub-folders that exists and is not ignored clears
                    // cacheDirsEmpty when it has entries, and is posted for an installed package
                    // or pooled otherwise.
                    File folder2 = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (folder2.exists() && !matchesIgnoreRule(folder2.getAbsolutePath(), null)) {
                        if (!isEmptyDir(folder2.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(folder2, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unknownPackageDirs.add(folder2.getAbsolutePath());
                        }
                    }
                    File folder3 = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (folder3.exists() && !matchesIgnoreRule(folder3.getAbsolutePath(), null)) {
                        if (!isEmptyDir(folder3.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(folder3, "", name, context.getString(R.string.image_cache_name), true);
                        } else {
                            unknownPackageDirs.add(folder3.getAbsolutePath());
                        }
                    }
                    File videoCacheDir = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (videoCacheDir.exists() && !matchesIgnoreRule(videoCacheDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(videoCacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(videoCacheDir, "", name, context.getString(R.string.video_cache_name), true);
                        } else {
                            unknownPackageDirs.add(videoCacheDir.getAbsolutePath());
                        }
                    }
                    File folder5 = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (folder5.exists() && !matchesIgnoreRule(folder5.getAbsolutePath(), null)) {
                        if (!isEmptyDir(folder5.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(folder5, "", name, context.getString(R.string.image_cache_name), true);
                        } else {
                            unknownPackageDirs.add(folder5.getAbsolutePath());
                        }
                    }
                    File folder6 = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (folder6.exists() && !matchesIgnoreRule(folder6.getAbsolutePath(), null)) {
                        if (!isEmptyDir(folder6.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(folder6, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unknownPackageDirs.add(folder6.getAbsolutePath());
                        }
                    }
                    File folder7 = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (folder7.exists() && !matchesIgnoreRule(folder7.getAbsolutePath(), null)) {
                        if (!isEmptyDir(folder7.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(folder7, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unknownPackageDirs.add(folder7.getAbsolutePath());
                        }
                    }
                    File folder8 = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (folder8.exists() && !matchesIgnoreRule(folder8.getAbsolutePath(), null)) {
                        if (!isEmptyDir(folder8.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isKnownPackage(name)) {
                            addCacheJunk(folder8, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unknownPackageDirs.add(folder8.getAbsolutePath());
                        }
                    }
                    // The system cache folder is considered only when none of the seven
                    // sub-folders has content and shouldSkipPackage gives true, which happens
                    // unless a rule folder of this package holds more than 4096 bytes.
                    // shouldSkipPackage joins rule paths to root, not to path.
                    if (cacheDirsEmpty && shouldSkipPackage(name,
                            StringDecoder.decode("") + File.separator + name + StringDecoder.decode(""), root)) {
                        File systemCacheDir = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (systemCacheDir.exists() && !matchesIgnoreRule(systemCacheDir.getAbsolutePath(), null)) {
                            // Above API 22, installed packages not listed by
                            // PackageCleaner.getDirNames go to systemCacheRootPaths. On older
                            // levels only the folders of packages that are not installed are
                            // pooled, and installed ones are left out.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (!isKnownPackage(name)) {
                                    unknownPackageDirs.add(systemCacheDir.getAbsolutePath());
                                } else if (!PackageCleaner.getDirNames().contains(name)) {
                                    systemCacheRootPaths.add(systemCacheDir.getAbsolutePath());
                                }
                            } else if (!isKnownPackage(name)) {
                                unknownPackageDirs.add(systemCacheDir.getAbsolutePath());
                            }
                        }
                    }
                    // hasPackageCache becomes true when the rule folder of a
                    // PackageCleaner.matchesRegex name has entries, and the whole block of further
                    // sub-folders is then skipped for this child.
                    boolean hasPackageCache = false;
                    if (PackageCleaner.matchesRegex(name)) {
                        File ruleDir = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (ruleDir.exists() && !matchesIgnoreRule(ruleDir.getAbsolutePath(), null)) {
                            if (!isEmptyDir(ruleDir.getAbsolutePath())) {
                                hasPackageCache = true;
                            }
                            if (isKnownPackage(name)) {
                                addCacheJunk(ruleDir, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unknownPackageDirs.add(ruleDir.getAbsolutePath());
                            }
                        }
                    }
                    if (!hasPackageCache) {
                        if (PackageCleaner.matchesPattern(StringDecoder.decode(""), name)) {
                            File folder9 = new File(path + File.separator + name + StringDecoder.decode(""));
                            if (folder9.exists() && !matchesIgnoreRule(folder9.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addCacheJunk(folder9, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownPackageDirs.add(folder9.getAbsolutePath());
                                }
                            }
                            File folder10 = new File(path + File.separator + name + StringDecoder.decode(""));
                            if (folder10.exists() && !matchesIgnoreRule(folder10.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addCacheJunk(folder10, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownPackageDirs.add(folder10.getAbsolutePath());
                                }
                            }
                        }
                        File gameCacheDir = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (gameCacheDir.exists() && !matchesIgnoreRule(gameCacheDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(gameCacheDir, "", name, context.getString(R.string.game_cache), true);
                            } else {
                                unknownPackageDirs.add(gameCacheDir.getAbsolutePath());
                            }
                        }
                        File folder12 = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (folder12.exists() && !matchesIgnoreRule(folder12.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(folder12, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unknownPackageDirs.add(folder12.getAbsolutePath());
                            }
                        }
                        File folder13 = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (folder13.exists() && !matchesIgnoreRule(folder13.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(folder13, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unknownPackageDirs.add(folder13.getAbsolutePath());
                            }
                        }
                        File folder14 = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (folder14.exists() && !matchesIgnoreRule(folder14.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(folder14, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unknownPackageDirs.add(folder14.getAbsolutePath());
                            }
                        }
                        File folder15 = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (folder15.exists()) {
                            if (name != null) {
                                try {
                                    name.equalsIgnoreCase(context.getPackageName());
                                } catch (Exception ignored) {
                                }
                            }
                            if (!matchesIgnoreRule(folder15.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addCacheJunk(folder15, "", name, context.getString(R.string.image_cache_name), true);
                                } else {
                                    unknownPackageDirs.add(folder15.getAbsolutePath());
                                }
                            }
                        }
                        File miLogCacheDir = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (miLogCacheDir.exists() && !matchesIgnoreRule(miLogCacheDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(miLogCacheDir, "", name, context.getString(R.string.mi_log_cache), true);
                            } else {
                                unknownPackageDirs.add(miLogCacheDir.getAbsolutePath());
                            }
                        }
                        // A non-empty folder here sets hasPackageCache, which then suppresses the
                        // two sub-folders that follow.
                        if (PackageCleaner.matchesDefaultPatterns(name)) {
                            File folder17 = new File(path + File.separator + name + StringDecoder.decode(""));
                            if (folder17.exists() && !matchesIgnoreRule(folder17.getAbsolutePath(), null)) {
                                if (!isEmptyDir(folder17.getAbsolutePath())) {
                                    hasPackageCache = true;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheJunk(folder17, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownPackageDirs.add(folder17.getAbsolutePath());
                                }
                            }
                        }
                        File folder18 = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (folder18.exists() && !hasPackageCache && !matchesIgnoreRule(folder18.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(folder18, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unknownPackageDirs.add(folder18.getAbsolutePath());
                            }
                        }
                        File folder19 = new File(path + File.separator + name + StringDecoder.decode(""));
                        if (folder19.exists() && !hasPackageCache && !matchesIgnoreRule(folder19.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addCacheJunk(folder19, "", name, context.getString(R.string.image_cache_name), true);
                            } else {
                                unknownPackageDirs.add(folder19.getAbsolutePath());
                            }
                        }
                    }
                    // These last two sub-folders are checked for every child, whatever was found
                    // above.
                    File testDataDir = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (testDataDir.exists() && !matchesIgnoreRule(testDataDir.getAbsolutePath(), null)) {
                        if (isKnownPackage(name)) {
                            addCacheJunk(testDataDir, "", name, context.getString(R.string.test_data_cache), true);
                        } else {
                            unknownPackageDirs.add(testDataDir.getAbsolutePath());
                        }
                    }
                    File debugDir = new File(path + File.separator + name + StringDecoder.decode(""));
                    if (debugDir.exists() && !matchesIgnoreRule(debugDir.getAbsolutePath(), null)) {
                        if (isKnownPackage(name)) {
                            addCacheJunk(debugDir, "", name, context.getString(R.string.debug_cache), true);
                        } else {
                            unknownPackageDirs.add(debugDir.getAbsolutePath());
                        }
                    }
                }
            } catch (OutOfMemoryError ignored) {
            }
        }
        // Unknown folders are posted once, after every root; addUnityFolderJunk drops the item if
        // their total size is not positive.
        if (unknownPackageDirs.size() > 0) {
            addUnityFolderJunk(unknownPackageDirs);
        }
        // System cache folders are posted only when hasStorageAccess gives false.
        if (systemCacheRootPaths.size() > 0 && !hasStorageAccess(context)) {
            addSystemCacheJunk(systemCacheRootPaths);
        }
    }

    /**
     * Recursive walk for scanAllRoots that gathers empty folders, log files and temporary files
     * into the three shared sets. It stops when cancelled or once 30000 ms have passed since
     * scanStartTime. It enters a directory only when its depth from countPathDepth is between 1
     * and 6, at most five levels below a root, and its path lacks a decoded fragment. A directory
     * with entries is only descended; one without entries becomes an empty-folder candidate unless
     * an excluded name or an ignore rule rules it out.
     */
    protected final void scanFileTree(File file) {
        Integer.valueOf(1);
        if (!cancelled && System.currentTimeMillis() - scanStartTime <= 30000L && file != null && file.exists()) {
            if (file.isDirectory()) {
                if (!file.getPath().contains(StringDecoder.decode("")) && countPathDepth(file) != 0 && countPathDepth(file) <= 6) {
                    File[] files = null;
                    try {
                        // A listing that throws OutOfMemoryError or returns null sends the
                        // directory to the empty-folder checks, as if it had no entries.
                        files = file.listFiles();
                    } catch (OutOfMemoryError ignored) {
                    }
                    if (0 == 0) {
                        try {
                            if (files != null && files.length != 0) {
                                for (File child : files) {
                                    // Both stop conditions are re-checked for every child, so a
                                    // deep tree cannot run far past the time budget.
                                    if (cancelled || System.currentTimeMillis() - scanStartTime > 30000L) {
                                        return;
                                    }
                                    // An exception from one child ends the loop for this
                                    // directory, so its remaining siblings are not visited.
                                    try {
                                        if (child != null && child.exists()
                                                && !child.getName().equals(StringDecoder.decode(""))
                                                && !child.getName().equals(StringDecoder.decode(""))) {
                                            scanFileTree(child);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                // A directory with entries is never itself an empty-folder
                                // candidate.
                                return;
                            }
                        } catch (OutOfMemoryError ignored) {
                            return;
                        }
                        // Case-insensitive substring match against StringLists.getExcludedNames;
                        // any hit drops the folder.
                        Iterator<String> it = StringLists.getExcludedNames().iterator();
                        while (it.hasNext()) {
                            if (file.getAbsolutePath().toLowerCase().contains(it.next().toLowerCase())) {
                                return;
                            }
                        }
                        // Besides the ignore rule, a folder whose lower-cased path contains a
                        // decoded fragment is not recorded.
                        if (!matchesIgnoreRule(file.getAbsolutePath(), null) && (file.getAbsolutePath().toLowerCase()
                                .indexOf(StringDecoder.decode("")) != -1 ? Integer.valueOf(1) : null) == null) {
                            reportScannedPath(file.getAbsolutePath());
                            // Reported as progress and kept for the single empty-folder item that
                            // is built after the walk.
                            emptyFolders.add(file.getAbsolutePath());
                        }
                    }
                }
            } else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                String absolutePath = file.getAbsolutePath();
                List list = new ArrayList();
                list.add(StringDecoder.decode(""));
                Iterator it = list.iterator();
                while (it.hasNext() && !absolutePath.contains((String) it.next())) {
                }
                if (0 == 0) {
                    logFileSet.add(file.getAbsolutePath());
                }
            } else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))
                    || file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                tempFileSet.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * ScanTask's main pass, run in a fixed order: configured categories under every root, the
     * config list through collectSelectedCaches, a location folder tied to the absence of a game
     * package, a series of vendor residual checks, and finally unused-game folders under two cache
     * roots. Each category or unused folder gets its own selectedPaths set, which is filled and
     * posted inside a block synchronized on this scanner.
     */
    protected final void runFullScan() {
        for (String key : categories.keySet()) {
            if (cancelled) {
                return;
            }
            Iterator it = rootPaths.iterator();
            while (it.hasNext()) {
                String path = (String) it.next() + key;
                if (!matchesIgnoreRule(path, null)) {
                    File candidateFile = new File(path);
                    if (candidateFile.exists()) {
                        // Synchronized because LoadTask swaps selectedPaths in scanCacheRoots; the
                        // set is replaced, filled and attached before the lock is released.
                        synchronized (this) {
                            selectedPaths = new HashSet();
                            reportScannedPath(path);
                            // System categories keep only empty folders and suffix-matched files,
                            // while other categories take the whole tree.
                            if (categories.get(key).system) {
                                collectFiles(candidateFile);
                            } else {
                                collectAllPaths(candidateFile);
                            }
                            addCategoryJunk(selectedPaths, candidateFile, categories.get(key));
                        }
                    }
                }
            }
        }
        // Exceptions from the config list are swallowed so that the remaining steps still run.
        try {
            collectSelectedCaches();
        } catch (Exception e) {
        }
        if (!hasTuomiGame()) {
            for (String rootPath : rootPaths) {
                File locationFile = new File(rootPath + File.separator + StringDecoder.decode(""));
                if (locationFile.exists() && !isEmptyDir(locationFile.getAbsolutePath()) && !matchesIgnoreRule(locationFile.getAbsolutePath(), null)) {
                    reportScannedPath(locationFile.getAbsolutePath());
                    long totalBytes = sizeOf(locationFile);
                    addFolderJunk(locationFile, context.getResources().getString(R.string.icloud_zone_cache),
                            context.getResources().getString(R.string.icloud_zone_cache), totalBytes);
                }
            }
        }
        // One try covers all the vendor checks, so an exception in one of them skips every check
        // after it in this list.
        try {
            scanDegooGame();
            scanSixSevenGames();
            scanPokerCity();
            scanGameloftGame();
            scanYodawnlaGame();
            scanCacheFolders(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.weplay_game_cache));
            scanTuomiAndAura();
            scanCacheByName(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.glu_gwallet_residual));
            scanCacheByName(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.tuyoo_game_residual));
            scanQqGameResidual();
        } catch (Exception e) {
        }
        for (String rootPath : rootPaths) {
            String cacheRootPath = rootPath + File.separator + StringDecoder.decode("");
            File cacheRootFile = new File(cacheRootPath);
            if (cacheRootFile.exists()) {
                File[] cacheRootFiles = cacheRootFile.listFiles();
                if (cacheRootFiles != null && cacheRootFiles.length != 0) {
                    for (File cacheRootChild : cacheRootFiles) {
                        if (cancelled) {
                            return;
                        }
                        if (cacheRootChild == null || !cacheRootChild.exists()) {
                            continue;
                        }
                        String name = cacheRootChild.getName();
                        // Unused-game folders: a child that matches the pattern, is not an
                        // installed package and has entries is collected whole and posted as a
                        // category item.
                        if (!TextUtils.isEmpty(name) && PackageCleaner.matchesPattern(StringDecoder.decode(""), name)) {
                            if (isKnownPackage(name)) {
                                continue;
                            }
                            File uselessDir = new File(cacheRootPath + File.separator + name);
                            if (uselessDir.exists() && !matchesIgnoreRule(uselessDir.getAbsolutePath(), null) && !isEmptyDir(uselessDir.getAbsolutePath())) {
                                synchronized (this) {
                                    selectedPaths = new HashSet();
                                    reportScannedPath(name);
                                    collectAllPaths(uselessDir);
                                    addCategoryJunk(selectedPaths, uselessDir,
                                            new ScanTarget(uselessDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                                }
                            }
                        }
                    }
                    // The second cache root is examined only when the first exists and has at
                    // least one entry, because this code sits inside that branch.
                    String newCacheRootPath = rootPath + File.separator + StringDecoder.decode("");
                    File newCacheRootFile = new File(newCacheRootPath);
                    if (newCacheRootFile.exists()) {
                        File[] newCacheRootFiles = newCacheRootFile.listFiles();
                        if (newCacheRootFiles != null && newCacheRootFiles.length != 0) {
                            for (File newCacheRootChild : newCacheRootFiles) {
                                if (cancelled) {
                                    return;
                                }
                                if (newCacheRootChild == null || !newCacheRootChild.exists()) {
                                    continue;
                                }
                                String name = newCacheRootChild.getName();
                                if (!TextUtils.isEmpty(name) && PackageCleaner.matchesPattern(StringDecoder.decode(""), name)) {
                                    if (isKnownPackage(name)) {
                                        continue;
                                    }
                                    File uselessDir = new File(newCacheRootPath + File.separator + name);
                                    if (uselessDir.exists() && !matchesIgnoreRule(uselessDir.getAbsolutePath(), null)
                                            && !isEmptyDir(uselessDir.getAbsolutePath())) {
                                        synchronized (this) {
                                            selectedPaths = new HashSet();
                                            reportScannedPath(name);
                                            collectAllPaths(uselessDir);
                                            addCategoryJunk(selectedPaths, uselessDir,
                                                    new ScanTarget(uselessDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * RuleDirTask's pass over installed packages that have cache rules. A rule is dropped when
     * root plus its path is exactly an ignored path under any root. pathType 0 rules are fixed
     * paths, posted through addCacheJunk. Other rules must also pass the pattern-based ignore
     * check with the package's own rule list before scanRuleFiles resolves them. An error in one
     * rule is printed, and the next rule runs.
     */
    protected final void scanRuleDirs() {
        for (String key : (Set<String>) knownPackages.keySet()) {
            if (cancelled) {
                break;
            }
            if (!TextUtils.isEmpty(key)) {
                String trimmed = key.trim();
                // knownPackages.get(trimmed) must be non-null, so a key stored with spaces, or one
                // mapped to null, is skipped.
                if (knownPackages.get(trimmed) != null && ruleMap.containsKey(trimmed)) {
                    for (CacheRule rule : ruleMap.get(trimmed)) {
                        boolean shouldSkip = false;
                        Iterator it = rootPaths.iterator();
                        while (it.hasNext()) {
                            if (matchesIgnoreRule((String) it.next() + rule.path, null)) {
                                shouldSkip = true;
                                break;
                            }
                        }
                        if (shouldSkip) {
                            continue;
                        }
                        if (rule.pathType == 0) {
                            reportScannedPath(rule.path);
                            for (String rootPath : rootPaths) {
                                File candidate = new File(rootPath + rule.path);
                                if (candidate.exists()) {
                                    // The label comes from the installed app rather than from the
                                    // rule, and checkFlag 1 makes the item checked.
                                    addCacheJunk(candidate, AppUtils.getAppLabel(context, rule.packageName), rule.packageName, rule.summary, 1 == rule.checkFlag);
                                }
                            }
                            continue;
                        }
                        Iterator rootIterator = rootPaths.iterator();
                        while (rootIterator.hasNext()) {
                            // This check needs the package's full rule list: a match means some
                            // ignored path fits the same rule pattern as this path.
                            if (matchesIgnoreRule((String) rootIterator.next() + rule.path, ruleMap.get(trimmed))) {
                                shouldSkip = true;
                                break;
                            }
                        }
                        if (!shouldSkip) {
                            try {
                                scanRuleFiles(rule);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * LoadTask's whole-storage pass. It resets the clock and the three result sets, walks the
     * external storage directory and every root once each, since the HashSet removes duplicates,
     * and finally posts one aggregated item for each non-empty set. The 30000 ms budget set here
     * covers all roots together: if the first root takes 25000 ms, the later roots share about
     * 5000 ms.
     */
    protected final void scanAllRoots() {
        scanStartTime = System.currentTimeMillis();
        // clear needs the sets to exist already; LoadTask creates them right before calling this
        // method.
        emptyFolders.clear();
        logFileSet.clear();
        tempFileSet.clear();
        Set<String> paths = new HashSet<>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        if (rootPaths != null) {
            for (String p : rootPaths) {
                paths.add(p);
            }
        }
        for (String path : paths) {
            if (cancelled) {
                return;
            }
            // Roots that are ignored, or whose lower-cased path contains a decoded fragment, are
            // not walked.
            if (!TextUtils.isEmpty(path) && !matchesIgnoreRule(path, null)
                    && path.toLowerCase().indexOf(StringDecoder.decode("")) == -1) {
                File rootFile = new File(path);
                if (rootFile.exists() && rootFile.isDirectory()
                        && !rootFile.getPath().contains(StringDecoder.decode(""))) {
                    try {
                        // A root with no entries is itself recorded as an empty folder; otherwise
                        // scanFileTree takes over.
                        if (rootFile.listFiles() != null && rootFile.listFiles().length != 0) {
                            scanFileTree(rootFile);
                            continue;
                        }
                        reportScannedPath(path);
                        emptyFolders.add(path);
                    } catch (OutOfMemoryError ignored) {
                    }
                }
            }
        }
        if (emptyFolders.size() > 0) {
            addEmptyFolderJunk(emptyFolders);
        }
        if (logFileSet.size() > 0) {
            addLogFileJunk(logFileSet);
        }
        if (tempFileSet.size() > 0) {
            addTempFileJunk(tempFileSet);
        }
    }

    /**
     * Resets cancellation and the post-once guard, then starts each worker whose
     * PaJunkCleanActivity done flag is false. Each Thread object belongs to this instance and can
     * be started only once, so a later startScan on the same scanner throws
     * IllegalThreadStateException for any thread it already started, and a fresh scan needs a new
     * JunkScanner.
     */
    public final void startScan() {
        cancelled = false;
        resultPosted = false;
        if (!PaJunkCleanActivity.adDone) {
            packageSizeThread.start();
        }
        if (!PaJunkCleanActivity.residualDone) {
            scanThread.start();
        }
        if (!PaJunkCleanActivity.apkDone) {
            loadThread.start();
        }
        if (!PaJunkCleanActivity.cacheDone) {
            ruleDirThread.start();
        }
    }

    /**
     * Sets cancelled so every loop returns early and postJunkItem drops further items, and sets
     * ready to release the package-size wait. It then posts all four completion codes, plus
     * ScanStoppedEvent and ValueBox(2), itself, because the workers' own signals are suppressed
     * once cancelled. These events go out even if this scanner is no longer the newest, and a
     * worker that finished before the stop has already posted its code once.
     */
    public final void stopScan() {
        cancelled = true;
        ready = true;
        EventBus.getDefault().post(new CountHolder(5));
        EventBus.getDefault().post(new CountHolder(3));
        EventBus.getDefault().post(new CountHolder(4));
        EventBus.getDefault().post(new CountHolder(2));
        EventBus.getDefault().post(new ScanStoppedEvent());
        EventBus.getDefault().post(new ValueBox(2));
    }

    /**
     * Debug summary of the main collection sizes and counters; runningProcesses prints as null
     * until PackageSizeTask has assigned it.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + runningProcesses + StringDecoder.decode("")
                + ruleMap.size() + StringDecoder.decode("") + deleteRules.size()
                + StringDecoder.decode("") + ignoredPaths.size() + StringDecoder.decode("")
                + rootPaths.size() + StringDecoder.decode("") + knownPackages.size()
                + StringDecoder.decode("") + totalBytes
                + StringDecoder.decode("") + scannedCount
                + StringDecoder.decode("") + scanPaths.size()
                + StringDecoder.decode("") + categories.size() + StringDecoder.decode("");
    }

    /**
     * Order matters: stored JSON rules first, then the cache roots, then fresh result sets created
     * right before scanAllRoots, which clears and fills them, and finally CountHolder(3). A
     * JSONException ends only the rules step, and an exception inside the storage walk is printed
     * before the completion signal still follows.
     */
    private final class LoadTask implements Runnable {
        @Override
        public final void run() {
            try {
                JunkScanner.loadRulesFromJson(JunkScanner.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JunkScanner.this.scanCacheRoots();
            try {
                JunkScanner.this.emptyFolders = new HashSet();
                JunkScanner.this.logFileSet = new HashSet();
                JunkScanner.this.tempFileSet = new HashSet();
                JunkScanner.this.scanAllRoots();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JunkScanner.notifyScanDone(JunkScanner.this);
        }
    }

    /**
     * Scans the rule directories of installed packages, then posts CountHolder(2) through
     * notifyAppDone.
     */
    private final class RuleDirTask implements Runnable {
        @Override
        public final void run() {
            JunkScanner.this.scanRuleDirs();
            JunkScanner.this.notifyAppDone();
        }
    }

    /**
     * Creates the synchronized process list before any size request, so each CacheSizeObserver
     * receives the list rather than null. It then runs the requests and polls every 50 ms until
     * scannedCount reaches the package count, ready turns true, or 30000 ms pass since startTime,
     * which is at most about 600 polls. Afterwards it posts the running-process item and
     * CountHolder(5) once per startScan.
     */
    private final class PackageSizeTask implements Runnable {
        @Override
        public final void run() {
            runningProcesses = Collections.synchronizedList(new ArrayList<RunningProcessBean>());
            JunkScanner.runPackageScans(JunkScanner.this);
            // ready is false here only when runPackageScans took the request branch and no request
            // failed, so on devices where that branch is skipped the loop ends at once.
            while (scannedCount < knownPackages.size() && !ready && System.currentTimeMillis() - startTime <= 30000L) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // resultPosted is reset only by startScan, so within one scan the item and the signal
            // go out at most once.
            if (!resultPosted) {
                resultPosted = true;
                ready = true;
                addRunningProcessJunk(JunkScanner.this, totalBytes);
                // The running-process item already passes through postJunkItem's check; the
                // completion code gets the same cancel and newest-instance guard here.
                if (instanceId == instanceCounter && !cancelled) {
                    EventBus.getDefault().post(new CountHolder(5));
                }
            }
        }
    }

    /**
     * Runs in order: loose junk files, categories with vendor residuals, the game residual table
     * and DCIM thumbnails, then posts CountHolder(4).
     */
    private final class ScanTask implements Runnable {
        @Override
        public final void run() {
            JunkScanner.scanJunkPaths(JunkScanner.this);
            JunkScanner.this.runFullScan();
            JunkScanner.scanGameResidual(JunkScanner.this);
            JunkScanner.scanDcimThumbnails(JunkScanner.this);
            JunkScanner.notifyCategoryDone(JunkScanner.this);
        }
    }
}
