// Small working replacement for Create: Better Targeting's fire control: fires while the computer has
// something to shoot at, and reports it.
package com.lanvizo.bettertargeting.control;

import com.happysg.radar.block.behavior.networks.WeaponFiringControl;
import com.lanvizo.bettertargeting.block.BallisticComputerBlockEntity;

import net.minecraft.server.level.ServerLevel;

public final class ComputerFireControl {
    public static final class State {}

    public static void run(WeaponFiringControl wfc, FireControlAccess access, State st, BallisticComputerBlockEntity computer,
                           ServerLevel level, long now) {
        boolean fire = computer.planPoint() != null || !computer.allContacts().isEmpty();
        access.fc$fire(fire);
        computer.report(FireReport.simple(fire ? FireReport.Status.FIRING : FireReport.Status.HOLDING, now));
    }
}
