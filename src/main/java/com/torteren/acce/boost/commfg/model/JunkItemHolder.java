/*
 * Wraps one JunkItem given at construction and returns that same reference from getItem.
 */
package com.torteren.acce.boost.commfg.model;

import com.torteren.acce.boost.jfgsd.model.JunkItem;

public final class JunkItemHolder {
    private JunkItem item = null;

    public JunkItemHolder(JunkItem item) {
        this.item = item;
    }

    public final JunkItem getItem() {
        return this.item;
    }
}
