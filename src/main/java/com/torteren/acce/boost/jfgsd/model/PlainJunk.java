package com.torteren.acce.boost.jfgsd.model;

import java.io.Serializable;

/**
 * BaseJunk with nothing added, for items that need only selection, index and data.
 */
public final class PlainJunk extends BaseJunk implements Serializable {

    public PlainJunk() {
    }
}
