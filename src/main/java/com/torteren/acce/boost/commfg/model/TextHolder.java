/*
 * Holds text set by the constructor; a null argument replaces the empty default.
 */
package com.torteren.acce.boost.commfg.model;

public class TextHolder {
    private String text = "";

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
