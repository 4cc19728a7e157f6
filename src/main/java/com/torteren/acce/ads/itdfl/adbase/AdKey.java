/*
 * Identity of an ad placement, made of a unit id plus integer source and format codes. equals
 * compares all three fields, using TextUtils.equals so two null unit ids count as equal. hashCode
 * hashes a string built from the same three fields, so keys that are equal hash alike as HashMap
 * keys in AdLoader and AdQueue.
 */
package com.torteren.acce.ads.itdfl.adbase;

import android.text.TextUtils;

import com.torteren.acce.StringDecoder;

/**
 * Fields stay mutable; changing one after the key is stored in a HashMap changes its hash, and the
 * stored entry can then no longer be found.
 */
public class AdKey {
    String unitId;

    int source;
    int format;


    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }


    public void setFormat(int format) {
        this.format = format;
    }
    public int getFormat() {
        return format;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof AdKey) {
            AdKey other = (AdKey)o;
            return source == other.source && format == other.format && TextUtils.equals(unitId, other.unitId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (unitId + StringDecoder.decode("") + source + StringDecoder.decode("") + format).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + StringDecoder.decode("") + this.unitId + StringDecoder.decode("") + this.source + StringDecoder.decode("") + format + StringDecoder.decode("");
    }
}
