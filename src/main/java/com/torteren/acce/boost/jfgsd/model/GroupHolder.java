package com.torteren.acce.boost.jfgsd.model;

/**
 * Read-only holder that exposes a single JunkSubGroup through getGroup.
 */
public final class GroupHolder {
    private JunkSubGroup group;

    public final JunkSubGroup getGroup() {
        return group;
    }
}
