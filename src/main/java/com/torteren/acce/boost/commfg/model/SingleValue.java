/*
 * Wraps one string fixed at construction and returned by getValue.
 */
package com.torteren.acce.boost.commfg.model;

public final class SingleValue {
    private String value;

    public SingleValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
