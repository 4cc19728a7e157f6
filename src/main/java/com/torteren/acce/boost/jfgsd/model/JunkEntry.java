/*
 * Serializable row for one junk entry in a sub-group. icon is transient and is lost on
 * serialization. subPackages stays null until initSubPackages gives it a new empty list.
 */
package com.torteren.acce.boost.jfgsd.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkEntry implements Serializable {
    public boolean hasSubItems = false;
    public boolean checked;
    public String packageName;
    public String label;
    public transient Bitmap icon;
    public long size;
    public String tag = "";
    public List subPackages = null;
    public boolean isChild;
    public String path;

    public JunkEntry() {
    }

    public final void initSubPackages() {
        subPackages = new ArrayList();
    }
}
