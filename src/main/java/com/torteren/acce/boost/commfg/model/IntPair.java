/*
 * Pairs two ints in public fields, both set by the constructor.
 */
package com.torteren.acce.boost.commfg.model;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int first, int second) {
        this.second = second;
        this.first = first;
    }
}
