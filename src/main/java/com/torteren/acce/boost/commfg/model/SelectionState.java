/*
 * Bundles two lists, a set and a level number handed in together, plus two public mode numbers.
 */
package com.torteren.acce.boost.commfg.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectionState {
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    private int level = 0;
    private List items = new ArrayList();
    private List entries = new ArrayList();
    private Set keys = new HashSet();

    /**
     * Stores the caller's collections by reference, so later changes to them show here.
     */
    public SelectionState(List entries, Set keys, List items, int level) {
        this.entries = entries;
        this.keys = keys;
        this.items = items;
        this.level = level;
    }
}
