/*
 * Reports memory figures in bytes. Total memory comes from the first line of a system file,
 * available memory from ActivityManager, and a single process's proportional set size from its
 * process memory info.
 */
package com.torteren.acce.boost.commfg.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.torteren.acce.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class MemoryInfoUtil {
	// 获取手机总内存
	public static long readTotalMemory() {
		long memory = 0;
		BufferedReader reader = null;
		try {
			String path = StringDecoder.decode("");
			Reader fr = new FileReader(path);
			reader = new BufferedReader(fr, 8192);
			String info = reader.readLine();
			// The second field of the first line is taken as kilobytes, so 2048 gives 2097152
			// bytes. Any parse or read error leaves the result at 0.
			memory = Long.parseLong(info.split("")[1]) * 1024;
			reader.close();
			fr.close(); // 关闭文件流
		} catch (Exception e) {
			
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return memory;
	}
	// 获取可用内存
	public static long getAvailableMemory(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mi);
		return mi.availMem;
	}
	
	public static long getProcessPss(Context context, int pid) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] mi = mActivityManager
				.getProcessMemoryInfo(new int[] { pid });
		// A null or empty info array for the pid gives 0 instead of an index error.
		if (mi == null || mi.length <= 0) {
			return 0;
		}
		return mi[0].getTotalPss() * 1024;// KB->Btye
	}
}
