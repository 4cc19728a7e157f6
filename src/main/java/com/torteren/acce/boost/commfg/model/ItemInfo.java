/*
 * Describes one item by title, int size, path and package name, each read through a final getter,
 * alongside three public static kind numbers that any code can reassign.
 */
package com.torteren.acce.boost.commfg.model;

public class ItemInfo {
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public static int KIND_THREE = 3;
    private String title;
    private int size;
    private String path;
    private String packageName;

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getSize() {
        return this.size;
    }

    public final String getTitle() {
        return this.title;
    }
}
