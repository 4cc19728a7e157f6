/*
 * Serializable set of display and behaviour flags for one junk tree node. By default it shows an
 * icon, is checkable, visible, collapsed, unlocked and not deletable.
 */
package com.torteren.acce.boost.jfgsd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkConfig implements Serializable {
    public ArrayList children;
    public String path;
    public boolean showIcon = true;
    public boolean checkable = true;
    public boolean expanded = false;
    public boolean visible = true;
    public boolean hidden = false;
    public String name;
    public boolean selected;
    public boolean locked = false;
    public boolean deletable = false;
}
