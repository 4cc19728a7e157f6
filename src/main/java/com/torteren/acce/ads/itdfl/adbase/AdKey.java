package com.torteren.acce.ads.itdfl.adbase;

import android.text.TextUtils;

import com.torteren.acce.StringDecoder;

public class AdKey {
    String unitId;

    int type;
    int priority;


    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof AdKey) {
            AdKey other = (AdKey)o;
            return type == other.type && priority == other.priority && TextUtils.equals(unitId, other.unitId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (unitId + StringDecoder.decode("") + type + StringDecoder.decode("") + priority).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + StringDecoder.decode("") + this.unitId + StringDecoder.decode("") + this.type + StringDecoder.decode("") + priority + StringDecoder.decode("");
    }
}
