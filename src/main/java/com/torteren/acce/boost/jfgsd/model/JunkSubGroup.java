/*
 * JunkCollection that adds JunkEntry rows through addChild, so the visible flag still applies.
 */
package com.torteren.acce.boost.jfgsd.model;

import java.io.Serializable;

public final class JunkSubGroup extends JunkCollection implements Serializable {
    public final void addItem(final JunkEntry item) {
        super.addChild(item);
    }
}
