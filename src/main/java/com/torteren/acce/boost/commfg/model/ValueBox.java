/*
 * Holds one int set at construction and returned by getValue.
 */
package com.torteren.acce.boost.commfg.model;

public class ValueBox {
    int value;

    public ValueBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
