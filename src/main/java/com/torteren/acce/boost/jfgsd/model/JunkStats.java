/*
 * Running byte totals and a count. MergingJunkGroup keeps one as its data and adds merged sizes to
 * totalSize.
 */
package com.torteren.acce.boost.jfgsd.model;

/**
 * 垃圾数据统计
 */
public final class JunkStats {
    public long selectedSize;
    public long totalSize;
    public int count;
}
