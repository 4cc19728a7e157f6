/*
 * Formats memory sizes through ProcessScanner.formatSize and tests text for emptiness.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.os.Build;

import com.torteren.acce.StringDecoder;

/**
 * 格式化数据类
 */
public class FormatUtils {

    /**
     * 内存大小的转换
     */
    public static String formatSize(Context context, long memory) {
        String memoryStr;
        // For one decoded manufacturer the size is scaled by 1.073742 before formatting, so
        // 1000000000 becomes 1073742000. All others are formatted unchanged.
        if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
            memoryStr = ProcessScanner.formatSize(context, (long) (memory * 1.073742));
        } else {
            memoryStr = ProcessScanner.formatSize(context, memory);
        }
        return memoryStr;
    }

    /**
     * 是否是空字符串
     */
    public static boolean isEmptyText(CharSequence text) {
        // True for null, the empty string or a decoded string.
        return text == null || text.equals("") || text.equals(StringDecoder.decode(""));
    }
}
