/*
 * Carries an initial level fixed at construction and a current level set later.
 */
package com.torteren.acce.boost.commfg.model;

public class LevelEvent {
    int current;
    int initial;

    public LevelEvent(int initial) {
        this.initial = initial;
    }

    public final void setCurrent(int current) {
        this.current = current;
    }
}
