/*
 * Small helpers for the junk model: an identifier passed through from AppUtils, a fixed prefix
 * string, and a formatter that sums the sizes of a group's junk items and renders the total as
 * text.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.jfgsd.model.JunkStats;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;

import java.util.Iterator;

public class JunkUtils {
	public static String getAppIdentifier() {
        return AppUtils.getIdentifier();
    }

    public static String getIdentifierPrefix() {
        return StringDecoder.decode("");
    }

    /**
     * Returns sizeText unchanged when the group's data is null; otherwise sizeText is ignored and
     * the summed size is formatted, e.g. items of 300 and 700 bytes give FormatUtils.formatSize of
     * 1000.
     */
    public static String formatGroupSize(MergingJunkGroup junkGroup, String sizeText, Context context) {
        long totalSize = 0;
        if (((JunkStats) junkGroup.getData()) != null) {
            Iterator it = junkGroup.junks.iterator();
            while (true) {
                long previousTotal = totalSize;
                if (!it.hasNext()) {
                    break;
                }
                // Each junk's getData must be a JunkItem, otherwise the cast throws.
                totalSize = (((JunkItem) ((BaseJunk) it.next()).getData()).size + previousTotal);
            }
            sizeText = FormatUtils.formatSize(context, totalSize);
        }
        
        return sizeText;
    }
}
