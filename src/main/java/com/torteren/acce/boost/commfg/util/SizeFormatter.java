/*
 * Converts byte counts into display text using the binary thresholds 1024, 1048576 (1024²) and
 * 1073741824 (1024³). getUnitIndex and getUnitSuffix choose a tier from those thresholds.
 * formatSize rounds to a whole amount in the chosen tier, while formatSizeShort keeps at most four
 * characters of a fractional value, which formatSizeWithUnit joins with the suffix.
 */
package com.torteren.acce.boost.commfg.util;

import com.torteren.acce.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {
    /**
     * Everything below 1048576, including zero and negative counts, maps to 1; e.g. 5000000 gives
     * 2.
     */
    public static int getUnitIndex(long bytes) {
        if (bytes >= 1073741824f) {
            return 3;
        }
        if (bytes >= 1048576f) {
            return 2;
        }
        return 1;
    }

    /**
     * Unlike getUnitIndex, this separates plain bytes from the 1024 tier, and zero or negative
     * counts get an empty suffix.
     */
    public static String getUnitSuffix(long bytes) {
        if (bytes >= 1073741824f) {
            return StringDecoder.decode("");
        }
        if (bytes >= 1048576f) {
            return StringDecoder.decode("");
        }
        if (bytes >= 1024f) {
            return StringDecoder.decode("");
        }
        if (bytes > 0f) {
            return StringDecoder.decode("");
        }
        return "";
    }

    public static String formatSize(long bytes) {
        float amount;
        String pattern;
        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);

        if (bytes >= 1073741824f) {
            // Math.round on a float returns an int, so the amount is whole before formatting; e.g.
            // 1610612736 bytes is 1.5 and rounds to 2.
            amount = Math.round(bytes / 1073741824.0f);

            // The pattern depends on whether the rounded amount reaches 100.
            if (amount >= 100) {
                pattern = StringDecoder.decode("");
            } else {
                pattern = StringDecoder.decode("");
            }
        } else if (bytes >= 1048576f) {
            amount = Math.round(bytes / 1048576.0f);

            if (amount >= 100) {
                pattern = StringDecoder.decode("");
            } else {
                pattern = StringDecoder.decode("");
            }
        } else {
            // Counts below 1024, including zero, land here; e.g. 500 bytes is about 0.49 and
            // rounds to 0.
            amount = Math.round(bytes / 1024.0f);

            if (amount >= 100) {
                pattern = StringDecoder.decode("");
            } else {
                pattern = StringDecoder.decode("");
            }
        }
        
        DecimalFormat df = new DecimalFormat(pattern);
        // Uses the English-locale formatter when there is one, so separators follow English
        // conventions rather than the device default.
        if (nf instanceof DecimalFormat) {
            df = (DecimalFormat) nf;
            df.applyPattern(pattern);
        }

        return df.format(amount);
    }

    public static String formatSizeShort(long bytes) {
        String result;

        if (bytes == 0L) {
            result = StringDecoder.decode("");
        } else {

            NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);

            DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));

            if (nf instanceof DecimalFormat) {
                df = (DecimalFormat) nf;
                df.applyPattern(StringDecoder.decode(""));
            }

            double value = 0;
            if (bytes >= 1073741824f) {
                value = bytes / 1073741824f;
            } else if (bytes >= 1048576f) {
                value = bytes / 1048576f;
            } else if (bytes >= 1024f) {
                value = bytes / 1024f;
            } else {
                value = (bytes);
            }

            String tempResult = df.format(value);

            // A dot at index 3 means three integer digits, so only those digits are kept, e.g.
            // "512.3" becomes "512"; otherwise up to four characters survive, truncating rather
            // than rounding, so "1.536" would become "1.53".
            if (3 == tempResult.indexOf('.')) {
                tempResult = tempResult.substring(0, 3);
            } else {
                tempResult = tempResult.substring(0, tempResult.length() >= 4 ? 4 : tempResult.length());
            }

            result = tempResult;
        }
        return result;
    }

    public static String formatSizeWithUnit(long bytes) {
        // Zero returns a fixed string before formatSizeShort and getUnitSuffix run.
        if (bytes == 0L) {
            return StringDecoder.decode("");
        }

        // The value and the suffix come from the same thresholds, so they agree for positive
        // counts; e.g. 2048 divides to 2.0 in the 1024 tier and gets that tier's suffix.
        String formattedSize = formatSizeShort(bytes);
        String unitSuffix = getUnitSuffix(bytes);

        return formattedSize + unitSuffix;
    }
}
