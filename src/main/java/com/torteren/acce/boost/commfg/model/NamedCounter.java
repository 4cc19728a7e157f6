/*
 * Pairs a name fixed by the constructor with a public count starting at zero.
 */
package com.torteren.acce.boost.commfg.model;

public class NamedCounter {
    private String name = "";
    public int count = 0;

    public NamedCounter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
