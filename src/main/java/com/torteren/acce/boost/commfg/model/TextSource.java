/*
 * Exposes a package-private text field that stays null until code in this package sets it.
 */
package com.torteren.acce.boost.commfg.model;

public class TextSource {
    String text;

    public String getText() {
        return text;
    }
}
