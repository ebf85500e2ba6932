// Small working replacement for Create: Better Targeting's handle on a weapon's trigger.
package com.lanvizo.bettertargeting.control;

public interface FireControlAccess {
    void fc$fire(boolean fire);
}
