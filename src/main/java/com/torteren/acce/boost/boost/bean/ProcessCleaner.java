/*
 * Scans running app processes and then running services into ProcessInfo entries, and posts each
 * entry and the scan progress on the default EventBus; it also stops the packages the user picks.
 * A ProcessScanRequestEvent starts a scan only when the cleaning flag changes from false to true.
 * It builds the ignored and excluded sets, then runs scanProcesses before scanServices, because
 * the service pass reads the labels and pids that the process pass recorded. A BoostCancelEvent
 * clears the flag, which ends both scan loops early. A ProcessSelection event stops packages
 * through handleCleanTask, using processList and serviceList from the last scan. One instance is
 * shared through getInstance until unregisterEventBus drops it.
 */
package com.torteren.acce.boost.boost.bean;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.model.BeanHolder;
import com.torteren.acce.boost.commfg.model.CountHolder;
import com.torteren.acce.boost.commfg.model.IntPair;
import com.torteren.acce.boost.commfg.model.ProcessSelection;
import com.torteren.acce.boost.commfg.model.BoostCancelEvent;
import com.torteren.acce.boost.commfg.model.ValueBox;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.util.AppPackageUtils;
import com.torteren.acce.boost.commfg.util.MemoryInfoUtil;
import com.torteren.acce.boost.commfg.util.ProcessScanner;
import com.torteren.acce.boost.commfg.util.StorageUtil;
import com.torteren.acce.boost.jfgsd.clean.WhitelistManager;
import com.torteren.acce.boost.jfgsd.model.ProcessCleanerReadyEvent;
import com.torteren.acce.boost.jfgsd.model.ProcessScanRequestEvent;
import com.torteren.acce.boost.jfgsd.model.ScanTickEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProcessCleaner {
   private Set defaultPackages;
   private PackageManager packageManager;
   /**
    * Static, so the static getRunningServices can use it too; every method that uses it first
    * reloads it from a Context if it is null.
    */
   private static ActivityManager activityManager;
   private Set hiddenPackages;
   private Set systemPackages;
   /**
    * The package set from AppPackageUtils, plus the default launcher package when one resolves.
    */
   private Set<String> protectedPackages;
   /**
    * Replaced on each scan request by the service's cleanable packages. A package in this set is
    * still listed when it is excluded, and it is never pre-checked.
    */
   private Set<String> whitelist;
   private List runningProcesses;
   private List runningServices;
   /**
    * Labels of the entries added during the current scan, from both passes.
    */
   private Set<String> recentLabels;
   /**
    * Pids of the entries added during the current scan, stored as strings. scanServices checks
    * this set together with recentLabels to tell whether a service's process is already listed.
    */
   private Set<String> recentPids;
   /**
    * Set by recordKillTime to the time of the most recent kill.
    */
   private long lastScanTime;
   private static ProcessCleaner instance;
   /**
    * Maps a package name to its last kill time in milliseconds, stored as a Double.
    */
   private HashMap lastKillTimes;
   /**
    * True while a scan runs. It blocks overlapping scan requests, and clearing it cancels the scan
    * loops.
    */
   private AtomicBoolean cleaning;
   /**
    * Entries from both scan passes whose PSS reached 1024. killProcessByPid searches it by pid.
    */
   private ArrayList<ProcessInfo> processList;
   /**
    * Progress is posted as IntPair(scannedCount, totalCount).
    */
   private int totalCount;
   private int scannedCount;
   /**
    * Services whose label and pid were both already seen in the scan. They are kept so that the
    * app's sibling services can be stopped.
    */
   private ArrayList<ProcessInfo> serviceList;
   private PaCleanLocalService service;

   static {
      instance = null;
   }

   /**
    * Loads the package sets from AppPackageUtils and adds the default launcher to the protected
    * set, so the home app is always in that set.
    */
   private ProcessCleaner(PaCleanLocalService paoCleanSvc) {
      this.hiddenPackages = new HashSet();
      this.systemPackages = new HashSet();
      this.protectedPackages = new HashSet();
      this.whitelist = new HashSet();
      this.recentLabels = new HashSet();
      this.recentPids = new HashSet();
      this.lastKillTimes = new HashMap();
      this.cleaning = new AtomicBoolean(false);
      this.processList = new ArrayList();
      this.totalCount = 0;
      this.scannedCount = 0;
      this.serviceList = new ArrayList();
      this.service = paoCleanSvc;
      activityManager = (ActivityManager)paoCleanSvc.getSystemService(Context.ACTIVITY_SERVICE);
      this.defaultPackages = AppPackageUtils.getExcludedPackages();
      this.protectedPackages = AppPackageUtils.getWhitelistPackages();
      String launcherPkg = getLauncherPackage(paoCleanSvc);
      if(launcherPkg != null) {
         this.protectedPackages.add(launcherPkg);
      }

      this.systemPackages = AppPackageUtils.getSystemPackages(paoCleanSvc);
   }

   /**
    * Returns the existing instance and ignores the argument. It creates a new instance on the
    * first call, or after unregisterEventBus has cleared the old one.
    */
   public static ProcessCleaner getInstance(PaCleanLocalService paoCleanSvc) {
      if(instance != null) {
         return instance;
      } else {
         instance = new ProcessCleaner(paoCleanSvc);
         return instance;
      }
   }

   /**
    * Integer.MAX_VALUE asks the ActivityManager for every running service, with no cap.
    */
   public static List getRunningServices(Context context) {
      if(activityManager == null) {
         activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      }

      return activityManager.getRunningServices(Integer.MAX_VALUE);
   }

   /**
    * Stops the app whose pid matches an entry in processList. It then stops each service whose
    * label equals that app's label, and each service running under the same pid. Each package gets
    * a reflective call to an ActivityManager method whose name comes from StringDecoder, then
    * restartPackage, killProcess and killBackgroundProcesses. The reflective call and the group of
    * three calls each have their own try, so a failure in one does not skip the other.
    */
   private void killProcessByPid(int pid) {
      if(activityManager == null) {
         activityManager = (ActivityManager)this.service.getSystemService(Context.ACTIVITY_SERVICE);
      }

      String label = null;

      String pkg;
      Method clearProcMethod;
      int i;
      // Entries with an empty package name are passed over. The first match with a package name is
      // handled, and the break ends the search.
      for(i = 0; i < this.processList.size(); ++i) {
         if(this.processList.get(i).getPid() == pid) {
            pkg = this.processList.get(i).getPackageName();
            if(pkg != null && pkg.length() != 0) {
               // hidden ActivityManager method, looked up by name
               try {
                  clearProcMethod = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class});
                  clearProcMethod.setAccessible(true);
                  clearProcMethod.invoke(activityManager, new Object[]{pkg});
               } catch (Exception ignored) {
                  ;
               }

               try {
                  activityManager.restartPackage(pkg);
                  this.killProcess(pkg);
                  activityManager.killBackgroundProcesses(pkg);
                  // The label is set only when all three calls succeed, so the label-based service
                  // pass runs only in that case.
                  label = this.processList.get(i).getLabel();
               } catch (Exception ignored) {
                  ;
               }

               Process.killProcess(pid);
               break;
            }
         }
      }

      // also stop the services that belong to the same app
      if(label != null && !label.isEmpty()) {
         // Matches by label, not by package, so a service from another package with the same label
         // is stopped too.
         for(i = 0; i < this.serviceList.size(); ++i) {
            if(this.serviceList.get(i).getLabel().equals(label)) {
               pkg = this.serviceList.get(i).getPackageName();
               if(pkg != null && pkg.length() != 0) {
                  try {
                     clearProcMethod = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class});
                     clearProcMethod.setAccessible(true);
                     clearProcMethod.invoke(activityManager, new Object[]{pkg});
                  } catch (Exception ignored) {
                     ;
                  }

                  try {
                     // Kill times are recorded only for service packages, not for the app entry
                     // stopped above.
                     this.recordKillTime(pkg);
                     activityManager.restartPackage(pkg);
                     this.killProcess(pkg);
                     activityManager.killBackgroundProcesses(pkg);
                  } catch (Exception ignored) {
                     ;
                  }
               }
            }
         }
      }

      // Runs even when no process entry matched the pid.
      for(i = 0; i < this.serviceList.size(); ++i) {
         if(this.serviceList.get(i).getPid() == pid) {
            pkg = this.serviceList.get(i).getPackageName();
            if(pkg != null && pkg.length() != 0) {
               try {
                  clearProcMethod = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class});
                  clearProcMethod.setAccessible(true);
                  clearProcMethod.invoke(activityManager, new Object[]{pkg});
               } catch (Exception ignored) {
                  ;
               }

               try {
                  this.recordKillTime(pkg);
                  activityManager.restartPackage(pkg);
                  this.killProcess(pkg);
                  activityManager.killBackgroundProcesses(pkg);
               } catch (Exception ignored) {
                  ;
               }
            }
         }
      }

   }

   /**
    * Does nothing when the selection is marked as selected. Mode 0 or 10 treats getCount() as a
    * pid. Mode 1 stops each bean's package, mode 2 passes getLabel() as a package name, and mode 3
    * stops each name in getNames. Any exception, including an interrupted sleep, ends the task and
    * skips the packages left in the list.
    */
   private void handleCleanTask(ProcessSelection processSelection) {
      boolean isSelected = processSelection.isSelected();

      try {
         if(!isSelected) {
            int mode = processSelection.getMode();
            switch(mode) {
            case 0:
            case 10:
               this.killProcessByPid(processSelection.getCount());
               break;
            case 1:
               new ArrayList();
               for(RunningProcessBean bean : processSelection.getProcesses()) {
                  // The 5 ms pause spaces out successive package stops.
                  Thread.sleep(5L);
                  this.killPackage(bean.packageName);
               }
               break;
            case 2:
               this.killPackage(processSelection.getLabel());
               break;
            case 3:
               // Iterates over a copy of the names.
               ArrayList processes = new ArrayList(processSelection.getNames());
               Iterator iterator = processes.iterator();

               while(true) {
                  if(!iterator.hasNext()) {
                     break;
                  }

                  String pkg = (String)iterator.next();
                  Thread.sleep(5L);
                  this.killPackage(pkg);
               }
               break;
            default:
               break;
            }
         }
      } catch (Exception ignored) {
         ;
      }
   }

   /**
    * Resolves the default activity for an intent built from a decoded action and category. It
    * returns that activity's package unless the package equals another decoded name. It returns
    * null when the context is null or nothing resolves.
    */
   public static String getLauncherPackage(Context context) {
      String packageName = null;
      if(context != null) {
         Intent intent = new Intent(StringDecoder.decode(""));
         intent.addCategory(StringDecoder.decode(""));
         ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
         if(resolveInfo != null && resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals(StringDecoder.decode(""))) {
            packageName = resolveInfo.activityInfo.packageName;
         }
      }

      return packageName;
   }

   /**
    * These packages are pre-checked during a scan, unless they are also in the whitelist.
    */
   public static Set<String> getIgnoredPackages(Context context) {
      List<String> whitelistPackages = WhitelistManager.getInstance(context).getWhitelistPackages();
      HashSet ignoreSet = new HashSet(whitelistPackages);
      return ignoreSet;
   }

   /**
    * restartPackage and the reflective call share one try, so if restartPackage throws, the
    * reflective call is skipped. killProcess and killBackgroundProcesses are outside the try, so
    * their exceptions reach the caller, where handleCleanTask catches them.
    */
   private void killPackage(String pkg) {
      if(activityManager == null) {
         activityManager = (ActivityManager)this.service.getSystemService(Context.ACTIVITY_SERVICE);
      }

      try {
         activityManager.restartPackage(pkg);
         Method hiddenMethod = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class});
         hiddenMethod.setAccessible(true);
         hiddenMethod.invoke(activityManager, new Object[]{pkg});
      } catch (Exception ignored) {
         ;
      }

      this.killProcess(pkg);
      activityManager.killBackgroundProcesses(pkg);
   }

   /**
    * Returns the union of the AppPackageUtils sets, StorageUtil's scan directories, the launcher
    * and the package of every installed input method. The scans skip these packages unless the
    * whitelist has them.
    */
   public static Set<String> getExcludedPackages(Context context) {
      HashSet excludedSet = new HashSet();
      excludedSet.addAll(AppPackageUtils.getWhitelistPackages());
      excludedSet.addAll(AppPackageUtils.getExcludedPackages());
      excludedSet.addAll(StorageUtil.getScanDirs());
      String launcher = getLauncherPackage(context);
      if(launcher != null) {
         excludedSet.add(launcher);
      }

      InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      List input = imm.getInputMethodList();
      if(input != null) {
         for(int i = 0; i < input.size(); ++i) {
            excludedSet.add(((InputMethodInfo)input.get(i)).getPackageName());
         }
      }

      return excludedSet;
   }

   /**
    * Posted once both scan passes finish, just before ValueBox(2).
    */
   public void postStatusEvent() {
      EventBus.getDefault().post(new CountHolder(1));
   }

   /**
    * Sends a kill signal to the first running process whose name equals the package name exactly.
    * A process named with a suffix, such as "pkg:remote", does not match.
    */
   public void killProcess(String packageName) {
      if(activityManager == null) {
         activityManager = (ActivityManager)this.service.getSystemService(Context.ACTIVITY_SERVICE);
      }

      List appProcessList = activityManager.getRunningAppProcesses();
      Iterator iterator = appProcessList.iterator();

      while(iterator.hasNext()) {
         RunningAppProcessInfo appProcess = (RunningAppProcessInfo)iterator.next();
         String processName = appProcess.processName;
         if(processName.equals(packageName)) {
            // signal 9 is SIGKILL
            Process.sendSignal(appProcess.pid, Process.SIGNAL_KILL);
            break;
         }
      }

   }

   /**
    * Clears the lists from the previous scan, posts IntPair(0, total), then walks the running
    * processes while the cleaning flag stays set. Progress is posted for every process, including
    * ones that are skipped. With 3 processes, the posts begin with (0,3) and (1,3).
    */
   public void scanProcesses(Set<String> ignoredPackages, Set<String> excludedPackages) {
      this.recentPids.clear();
      this.processList.clear();
      this.runningProcesses = this.getRunningAppProcesses(this.service);
      this.scannedCount = 0;
      this.totalCount = this.runningProcesses.size();
      EventBus.getDefault().post(new IntPair(this.scannedCount, this.totalCount));
      if(!this.recentLabels.isEmpty()) {
         this.recentLabels.clear();
      }

      this.packageManager = this.service.getPackageManager();

      for(int i = 0; i < this.runningProcesses.size() && this.cleaning.get(); ++i) {
         ++this.scannedCount;
         EventBus.getDefault().post(new IntPair(this.scannedCount, this.totalCount));
         int pid = ((RunningAppProcessInfo)this.runningProcesses.get(i)).pid;

         ApplicationInfo applicationInfo;
         try {
            // A process name that is not an installed package name, such as a ":remote" process,
            // throws here and is skipped.
            applicationInfo = this.packageManager.getApplicationInfo(((RunningAppProcessInfo)this.runningProcesses.get(i)).processName, 0);
         } catch (NameNotFoundException e) {
            continue;
         }

         ProcessInfo processInfo = new ProcessInfo();
         String processName = ((RunningAppProcessInfo)this.runningProcesses.get(i)).processName;
         // Excluded processes are skipped unless the whitelist names them.
         if(excludedPackages.contains(processName) && !this.whitelist.contains(processName)) {
            continue;
         }

         processInfo.setPackageName(processName);
         long memory = MemoryInfoUtil.getProcessPss(this.service, pid);
         // Entries below 1024 of PSS are dropped, and their labels and pids are not recorded.
         if(memory >= 1024L) {
            String label = applicationInfo.loadLabel(this.packageManager).toString();
            processInfo.setLabel(label);
            processInfo.setPid(pid);
            processInfo.setMemory(memory);
            // Marks an entry as whitelisted when its package is a system package.
            processInfo.setWhitelisted(this.systemPackages.contains(processName));
            if(ignoredPackages.contains(processName) && !this.whitelist.contains(processName)) {
               processInfo.setChecked(true);
            }

            this.recentLabels.add(label);
            if(System.currentTimeMillis() - this.lastScanTime < 25000L) {
               double lastKillTime;
               try {
                  lastKillTime = ((Double)this.lastKillTimes.get(processName)).doubleValue();
               } catch (Exception e) {
                  lastKillTime = 0.0D;
               }

               if((double)System.currentTimeMillis() - lastKillTime < 20000.0D) {
                  ;
               }
            }

            // Stored as a string so scanServices can match it with String.valueOf(pid).
            this.recentPids.add(String.valueOf(pid));
            EventBus.getDefault().post(new BeanHolder(processInfo));
            EventBus.getDefault().post(new IntPair(this.scannedCount, this.totalCount));
            this.processList.add(processInfo);
         }
      }

   }

   /**
    * The check avoids registering twice, which EventBus rejects with an exception.
    */
   public void registerEventBus() {
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

   }

   /**
    * Updates lastScanTime along with the package's kill time.
    */
   public void recordKillTime(String pkg) {
      if(this.lastKillTimes.containsKey(pkg)) {
         this.lastKillTimes.remove(pkg);
      }

      this.lastKillTimes.put(pkg, Double.valueOf((double)System.currentTimeMillis()));
      this.lastScanTime = System.currentTimeMillis();
   }

   /**
    * Walks the running services while the cleaning flag stays set. It skips services with an
    * empty, excluded or unresolvable package; excluded packages still count when the whitelist
    * names them. A service whose label and pid were both seen earlier in the scan goes only to
    * serviceList. Otherwise, if its PSS reaches 1024, it is added to processList and its label and
    * pid are recorded, so later services in the same process go to serviceList.
    */
   public void scanServices(Set<String> ignoredPackages, Set<String> excludedPackages) {
      this.serviceList.clear();
      this.runningServices = getRunningServices(this.service);
      Iterator iterator = this.runningServices.iterator();

      while(iterator.hasNext()) {
         RunningServiceInfo serviceInfo = (RunningServiceInfo)iterator.next();
         if(!this.cleaning.get()) {
            break;
         }

         int pid = serviceInfo.pid;
         String packageName = serviceInfo.service.getPackageName();
         if(packageName == null || packageName.length() == 0) {
            continue;
         }

         if(excludedPackages.contains(packageName) && !this.whitelist.contains(packageName)) {
            continue;
         }

         // scanProcesses normally sets this. The fallback covers a call to scanServices that comes
         // first.
         if(this.packageManager == null) {
            this.packageManager = this.service.getPackageManager();
         }

         ApplicationInfo applicationInfo;
         try {
            applicationInfo = this.packageManager.getApplicationInfo(packageName, 0);
         } catch (NameNotFoundException e) {
            e.printStackTrace();
            continue;
         }

         ProcessInfo processInfo = new ProcessInfo();
         // Stays empty when loadLabel throws.
         String label = "";

         try {
            label = applicationInfo.loadLabel(this.packageManager).toString();
         } catch (Exception ignored) {
            ;
         }

         processInfo.setPid(pid);
         processInfo.setLabel(label);
         processInfo.setPackageName(packageName);
         // already listed as an app process: only remember it as a service
         if(this.recentLabels.contains(label) && this.recentPids.contains(String.valueOf(pid))) {
            this.serviceList.add(processInfo);
            continue;
         }

         long memory = MemoryInfoUtil.getProcessPss(this.service, pid);
         if(memory >= 1024L) {
            processInfo.setMemory(memory);
            this.recentPids.add(String.valueOf(pid));
            processInfo.setWhitelisted(this.systemPackages.contains(packageName));
            if(ignoredPackages.contains(packageName) && !this.whitelist.contains(packageName)) {
               processInfo.setChecked(true);
            }

            this.recentLabels.add(label);
            this.processList.add(processInfo);
            if(System.currentTimeMillis() - this.lastScanTime < 25000L) {
               double lastKillTime = 0.0D;

               try {
                  lastKillTime = ((Double)this.lastKillTimes.get(packageName)).doubleValue();
               } catch (Exception ignored) {
                  ;
               }

               if((double)System.currentTimeMillis() - lastKillTime < 20000.0D) {
                  ;
               }
            }

            EventBus.getDefault().post(new BeanHolder(processInfo));
         }
      }
   }

   public void unregisterEventBus() {
      // Cleared before unregistering, so the next getInstance builds a fresh cleaner.
      instance = null;
      if(EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

   }

   public List getRunningAppProcesses(Context context) {
      if(activityManager == null) {
         activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      }

      return activityManager.getRunningAppProcesses();
   }

   /**
    * Clearing the flag ends the loops in scanProcesses and scanServices at their next item. ASYNC
    * runs this on its own thread, away from the scanning thread.
    */
   @Subscribe(threadMode = ThreadMode.ASYNC)
   public void onEventAsync(BoostCancelEvent event) {
      if(this.cleaning.get()) {
         this.cleaning.set(false);
      }

   }

   /**
    * Waits 1500 ms on an async EventBus thread, then runs the clean task. For modes other than 3,
    * it also reads the launcher and foreground packages through ProcessScanner and pauses 50 ms,
    * and any exception on that path is dropped.
    */
   @Subscribe(threadMode = ThreadMode.ASYNC)
   public void onEventAsync(ProcessSelection processSelection) {
      SystemClock.sleep(1500L);
      if(processSelection.getMode() == 3) {
         this.handleCleanTask(processSelection);
      } else {
         System.currentTimeMillis();
         ProcessScanner processScanner = new ProcessScanner(this.service);
         String launchPkg = processScanner.getLauncherPackage();

         try {
            this.handleCleanTask(processSelection);
            String currentPkg = processScanner.getForegroundPackage();
            if(!currentPkg.equals(launchPkg)) {
               currentPkg.equals(StringDecoder.decode(""));
            }

            SystemClock.sleep(50L);
         } catch (Exception ignored) {
            ;
         }
      }

   }

   /**
    * Answers each ScanTickEvent with a ProcessCleanerReadyEvent.
    */
   @Subscribe(threadMode = ThreadMode.ASYNC)
   public void onEventAsync(ScanTickEvent event) {
      EventBus.getDefault().post(new ProcessCleanerReadyEvent());
   }

   @Subscribe(threadMode = ThreadMode.ASYNC)
   public void onEventAsync(ProcessScanRequestEvent event) {
      // compareAndSet lets only one scan run at a time; a request that arrives during a scan is
      // dropped. The whitelist is replaced before both passes so that they read the same set.
      if(this.cleaning.compareAndSet(false, true)) {
         Set ignoredPackages = getIgnoredPackages(this.service);
         Set excludedPackages = getExcludedPackages(this.service);
         this.whitelist.clear();
         this.whitelist = this.service.getCleanablePackages();
         this.scanProcesses(ignoredPackages, excludedPackages);
         this.scanServices(ignoredPackages, excludedPackages);
         this.postStatusEvent();
         EventBus.getDefault().post(new ValueBox(2));
         this.cleaning.set(false);
      }

   }
}
