package com.torteren.acce.boost.jfgsd.model;

/**
 * Mutable box around a single long size, set in the constructor.
 */
public class SizeHolder {
    public long size;

    public SizeHolder(long size) {
        this.size = size;
    }
}
