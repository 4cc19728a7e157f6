/*
 * Holds one string that starts as null and is replaced through setValue.
 */
package com.torteren.acce.boost.commfg.model;

public class EditableText {
    private String value;
    private boolean modified = false;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
