/*
 * Keeps junk items in two lists. junks holds every item, and items mirrors it only while enabled.
 * Adds, inserts and clears therefore reach items only while the group is open.
 */
package com.torteren.acce.boost.jfgsd.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {

    public boolean enabled = true;
    public List<BaseJunk> junks = new ArrayList<BaseJunk>();
    protected List items = new ArrayList();

    public JunkGroup() {
    }

    public void addJunk(BaseJunk junk) {
        junks.add(junk);
        if (enabled) {
            items.add(junk);
        }
    }

    public void addJunkAt(final BaseJunk junk, final int index) {
        junks.add(index, junk);
        if (enabled) {
            items.add(index, junk);
        }
    }

    public void clearJunks() {
        junks.clear();
        if (enabled) {
            items.clear();
        }
    }

    public List getItems() {
        return items;
    }

    /**
     * Items added after close go only to junks. restoreItems later copies all of junks into items.
     */
    public void close() {
        enabled = false;
        items.clear();
    }

    public List<BaseJunk> getJunks() {
        return junks;
    }

    public void restoreItems() {
        enabled = true;
        items.addAll(junks);
    }
}
