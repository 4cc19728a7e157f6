/*
 * Clears package caches and offers name and path matching helpers. startClean runs CacheCleanTask
 * on a low-priority thread. The task renames a fixed set of directories on external storage, then
 * finds a PackageManager method by name with a (long, IPackageDataObserver) signature and invokes
 * it with Long.MAX_VALUE. The observer repeats the same rename pass when the call reports
 * completion. The remaining static methods test package names or paths against fixed lists,
 * keywords and regular expressions.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.jfgsd.clean.DefaultPackageList;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class PackageCleaner {

    /**
     * Each name from getDirNames is renamed only if it exists as a directory, and the result of
     * renameTo is ignored; any exception, including one while reading the storage state, ends the
     * pass silently.
     */
    public static void renameCacheDirs() {
        try {
            // Nothing is renamed unless the storage state equals the fixed expected value.
            if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
                File externalStorageDir = Environment.getExternalStorageDirectory();
                for (String dirName: getDirNames()) {
                    File cacheDir = new File(externalStorageDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + dirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && cacheDir.isDirectory()) {
                        File newCacheDir = new File(externalStorageDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + dirName + StringDecoder.decode(""));
                        cacheDir.renameTo(newCacheDir);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void startClean(Context context) {
        // CacheCleanTask is an inner class, so it needs an enclosing PackageCleaner instance,
        // which is created here only for that purpose.
        Thread thread = new Thread(new PackageCleaner().new CacheCleanTask(context));
        // Minimum priority lets the cleanup give way to other threads.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    
    /**
     * With clean false, a lowercased name containing the fixed marker matches immediately and an
     * empty list returns false. With clean true, only exact, case-sensitive membership in the list
     * counts, so an empty list also gives false because the loop never runs.
     */
    public static boolean isInList(Context context, String packageName, List<String> list, boolean clean) {
        if (!clean) {
            if (packageName.toLowerCase().contains(StringDecoder.decode(""))) {
                return true;
            }
            if (list.size() == 0) {
                return false;
            }
        }
        // The scan stops at the first match, which is its outcome
        Iterator<String> iterator = list.iterator();
        boolean found = false;
        while (!found && iterator.hasNext()) {
            found = packageName.equals(iterator.next());
        }
        return found;
    }

    /**
     * A new list is built on every call, so matchesRegex recompiles both patterns each time.
     */
    public static List<String> getRegexPatterns() {
    	List<String> arrayList = new ArrayList<>();
    	arrayList.add(StringDecoder.decode(""));
    	arrayList.add(StringDecoder.decode(""));
    	return arrayList;
    }
    
    /**
     * Returns true at the first pattern found anywhere in the string (find, not a full-string
     * match).
     */
    public static boolean matchesRegex(String string) {
        boolean matched = false;
        Pattern pattern;
        for (String regex: getRegexPatterns()) {
            pattern = Pattern.compile(regex);
            if (pattern.matcher(string).find()) {
                matched = true;
                break;
            }
        }
        return matched;
    }
    
    /**
     * Returns true at the first default keyword contained in the lowercased text, and false if
     * none is contained.
     */
    public static boolean containsKeyword(String text) {
        boolean contains = false;
        for (String keyword : DefaultPackageList.getDefaultList()) {
            if (text.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return contains;
    }
    
    /**
     * Splits both paths on the same separator, drops empty segments and trims the rest. It returns
     * true only when the inner path has strictly more segments and begins with every outer
     * segment, e.g. segments [a, b] against [a, b, c] give true.
     */
    public static boolean isPathPrefix(String outerpath, String innerpath) {
        boolean isInner = false;
        String[] outerparts = outerpath.split(StringDecoder.decode(""));
        String[] innerparts = innerpath.split(StringDecoder.decode(""));
        
        if (outerparts == null || innerparts == null || outerparts.length == 0 || innerparts.length == 0)
            return isInner;
        ArrayList outerList = new ArrayList();
        
        for (String part: outerparts) {
            if (!TextUtils.isEmpty(part)) {
                outerList.add(part.trim());
            }
        }
        ArrayList innerList = new ArrayList();
        
        for (String part: innerparts) {
            if (!TextUtils.isEmpty(part)) {
                innerList.add(part.trim());
            }
        }
        // Equal segment counts return false, so a path never counts as lying inside itself.
        if (innerList.size() > outerList.size()) {
            for (int i = 0; i < outerList.size(); i++) {
                if (!outerList.get(i).equals(innerList.get(i))) {
                    return isInner;
                }
            }
            isInner = true;
        }
        
        return isInner;
    }

    /**
     * Sixteen names; both rename passes walk this list in order.
     */
    public static List<String> getDirNames() {
    	List<String> list = new ArrayList();
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	return list;
    }

    /**
     * Compiles the pattern on every call; find succeeds on a match anywhere in the string.
     */
    public static boolean matchesPattern(String regex, String string) {
    	Pattern p = Pattern.compile(regex);
    	return p.matcher(string).find();
    }

    /**
     * Seven fixed patterns; returns at the first one that finds a match, and false when none do.
     */
    public static boolean matchesDefaultPatterns(String string) {
    	List<String> list = new ArrayList<>();
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	list.add(StringDecoder.decode(""));
    	Pattern pattern;
    	for (String regex: list) {
    		pattern = Pattern.compile(regex);
    		if (pattern.matcher(string).find()) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Runnable run on startClean's thread; it holds the Context only to reach the PackageManager.
     */
    final class CacheCleanTask implements Runnable {

    	final Context context;

    	CacheCleanTask(Context context) {
    		this.context = context;
    	}

    	@Override
    	public final void run() {
    		// The renames run before the reflective call and again in the observer once that call
    		// reports completion.
    		renameCacheDirs();
    		PackageManager packageManager = this.context.getPackageManager();
    		// The method is looked up by name with exactly this parameter list; if no public
    		// method matches, getMethod throws and the catch below only prints the trace.
    		Class[] signature = new Class[]{Long.TYPE, IPackageDataObserver.class};
    		// The long argument receives the largest value that parameter can hold.
    		Long longObj = Long.MAX_VALUE;
    		try {
    			Method method = packageManager.getClass().getMethod(StringDecoder.decode(""), signature);
    			if (method != null) {
    				method.invoke(packageManager, longObj, new RemoveObserver());
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}

    	/**
    	 * Callback passed to the reflected method; its completion handler ignores packageName and
    	 * succeeded and repeats the rename pass from renameCacheDirs.
    	 */
    	final class RemoveObserver extends IPackageDataObserver.Stub {
    		@Override
    		public final void onRemoveCompleted(String packageName, boolean succeeded) {
    			try {
    				if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
    					File externalStorageDir = Environment.getExternalStorageDirectory();
    					for (String dirName: getDirNames()) {
    						File cacheDir = new File(externalStorageDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + dirName + StringDecoder.decode(""));
    						if (cacheDir.exists() && cacheDir.isDirectory()) {
    							File newCacheDir = new File(externalStorageDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + dirName + StringDecoder.decode(""));
    							cacheDir.renameTo(newCacheDir);
    						}
    					}
    				}
    			} catch (Exception e) {
    			}
    		}
    	}
    }
}
