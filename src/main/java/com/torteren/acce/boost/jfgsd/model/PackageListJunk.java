package com.torteren.acce.boost.jfgsd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseJunk that also keeps a list of names, starting empty. MergingJunkGroup adds merged type-5
 * paths to it.
 */
public final class PackageListJunk extends BaseJunk implements Serializable {

    List names = null;

    public PackageListJunk() {
        names = new ArrayList();
    }

    public final List getNames() {
        return names;
    }
}
