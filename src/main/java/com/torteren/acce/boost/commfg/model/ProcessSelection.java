/*
 * Carries either a count or a copied list, tagged with a mode number that tells which of the two
 * lists, if any, was filled.
 */
package com.torteren.acce.boost.commfg.model;

import com.torteren.acce.boost.commfg.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessSelection {
    private int count = 0;
    private String label = "";
    private boolean selected = false;
    int mode = 0;
    List<RunningProcessBean> processes;
    List<String> names;

    /**
     * Leaves both lists null, so callers must check the mode before reading them.
     */
    public ProcessSelection(int count, int mode) {
        this.count = count;
        this.mode = mode;
    }

    /**
     * Mode 1 copies the list into processes and mode 3 copies it into names; any other mode leaves
     * both null, and a null list throws NullPointerException in modes 1 and 3.
     */
    public ProcessSelection(List list, int mode) {
        switch(mode){
            case 1:
                processes = new ArrayList<>(list);
                break;
            case 3:
                names = new ArrayList<>(list);
                break;
            default:
                break;
        }

        this.mode = mode;
    }

    public final String getLabel() {
        return this.label;
    }

    public final List<com.torteren.acce.boost.commfg.bean.RunningProcessBean> getProcesses() {
        return this.processes;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getCount() {
        return this.count;
    }

    public final List<String> getNames() {
        return this.names;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
