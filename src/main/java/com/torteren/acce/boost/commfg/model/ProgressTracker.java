package com.torteren.acce.boost.commfg.model;

public class ProgressTracker {
    int current;
    int initial;

    public ProgressTracker(int initial) {
        this.initial = initial;
    }

    public final void setCurrent(int current) {
        this.current = current;
    }
}
