package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.acce.StringDecoder;

import java.io.File;

public final class FileUtils {

    /**
     * 获取文件计数器并加一.
     *
     * @param context the context
     * @param name the preferences name
     * @return the counter value before incrementing
     */
    public static int nextCounter(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(name,
                Context.MODE_MULTI_PROCESS);
        int currentCount = sp.getInt(StringDecoder.decode(""), 0);
        sp.edit().putInt(StringDecoder.decode(""), currentCount + 1).commit();
        return currentCount;
    }

    /**
     * 文件名是否以预设后缀之一结尾
     */
    public static boolean hasKnownSuffix(String fileName) {
        return (fileName.toLowerCase().endsWith(StringDecoder.decode(""))
                || fileName.toLowerCase().endsWith(StringDecoder.decode(""))
                || fileName.toLowerCase().endsWith(StringDecoder.decode(""))
                || fileName.toLowerCase().endsWith(StringDecoder.decode("")));
    }

    public static boolean saveFilePath(Context context, String path) {
        new File(path);

        String currentDate = AppUtils.getCurrentDate();
        int currentCount = nextCounter(context, currentDate);
        String dirPath = StorageUtil.EXTERNAL_STORAGE_ROOT + StringDecoder.decode("") + File.separator + currentDate;
        String filePath = dirPath + File.separator + StringDecoder.decode("") + currentCount;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        context.getSharedPreferences(currentDate, Context.MODE_MULTI_PROCESS).edit()
                .putString(String.valueOf(currentCount),
                        path).commit();
        return true;
    }
}
