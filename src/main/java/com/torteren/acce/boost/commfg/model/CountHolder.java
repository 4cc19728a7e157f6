/*
 * Holds one int set at construction and returned by getCount.
 */
package com.torteren.acce.boost.commfg.model;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
