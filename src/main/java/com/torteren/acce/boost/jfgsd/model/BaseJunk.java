/*
 * Common base for junk tree items, holding a selection flag, an index and an untyped data payload.
 * Group code casts the payload to JunkItem or JunkStats.
 */
package com.torteren.acce.boost.jfgsd.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {

    public boolean selected = false;
    public int index = 0;
    Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
