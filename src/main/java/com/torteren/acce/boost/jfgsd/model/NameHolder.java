package com.torteren.acce.boost.jfgsd.model;

/**
 * Holder for a single name, written through setName.
 */
public final class NameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}
