/*
 * Base-junk container whose addChild always appends to children. It also appends to
 * visibleChildren while visible is true, and visible starts false.
 */
package com.torteren.acce.boost.jfgsd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkCollection extends BaseJunk implements Serializable {
    boolean visible = false;
    List children = new ArrayList();
    List visibleChildren = new ArrayList();

    public JunkCollection() {
    }

    public List getChildren() {
        return children;
    }

    public void addChild(final Object item) {
        children.add(item);
        if (visible) {
            visibleChildren.add(item);
        }
    }
}
