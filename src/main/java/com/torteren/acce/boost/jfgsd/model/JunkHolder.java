/*
 * Mutable pair of a BaseJunk and an int type. The type is 0 until setType is called.
 */
package com.torteren.acce.boost.jfgsd.model;

public final class JunkHolder {

    private BaseJunk junk;
    private int type = 0;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setJunk(BaseJunk junk) {
        this.junk = junk;
    }

    public final int getType() {
        return type;
    }
}
