/*
 * Serializable name and value pair for a scan target. The constructor stores the pair and sets
 * enabled to true and system to false, matching the field defaults.
 */
package com.torteren.acce.boost.jfgsd.bean;

import java.io.Serializable;

public final class ScanTarget implements Serializable {
    public String name;
    public String value;
    public boolean enabled = true;
    public boolean system = false;

    public ScanTarget(final String name, final String value) {
        this.name = name;
        this.value = value;
        enabled = true;
        system = false;
    }
}
