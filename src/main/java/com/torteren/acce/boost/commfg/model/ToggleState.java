/*
 * Holds one flag, false until setEnabled changes it, read back through getEnabled.
 */
package com.torteren.acce.boost.commfg.model;

public class ToggleState {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
