/*
 * Cancels a real player's placement of the jammer, projector or charge block when the ops-only
 * setting is on and the player lacks permission level 2, then tells them why.
 */
package com.lanvizo.createew.core;

import com.lanvizo.createew.CreateEW;
import com.lanvizo.createew.EwConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Restricts placing the mod's disruption blocks to operators when configured. */
public final class EwGuard {
    private EwGuard() {
    }

    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Entities that are not server players, and fake players, pass unchecked, as does everyone
        // while the setting is off.
        if (!EwConfig.OPS_ONLY.get()
                || !(event.getEntity() instanceof ServerPlayer player)
                || player instanceof FakePlayer
                || player.hasPermissions(2)) {
            return;
        }
        Block b = event.getPlacedBlock().getBlock();
        if (b == CreateEW.JAMMER.get() || b == CreateEW.PROJECTOR.get()
                || b == CreateEW.CHARGE.get()) {
            event.setCanceled(true);
            // The true flag shows the message in the action bar rather than in chat.
            player.displayClientMessage(
                    Component.translatable("message.createew.ops_only"), true);
        }
    }
}
