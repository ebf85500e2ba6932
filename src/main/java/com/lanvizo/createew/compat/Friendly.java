package com.lanvizo.createew.compat;

import com.lanvizo.createew.EwConfig;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

/**
 * The spare-friendly option's one question: should this device be spared because it is
 * friendly to the owner. The judgement is asked of the targeting mod; without it, or with
 * the option off, nothing is friendly.
 */
public final class Friendly {

    /**
     * Read once at class load.
     */
    private static final boolean FC = ModList.get().isLoaded("createbettertargeting");

    private Friendly() {
    }

    public static boolean isFriendly(ServerLevel level, UUID owner, String ownerName, BlockPos devicePos) {
        if (!EwConfig.SPARE_FRIENDLY.get()) return false;
        // FireControlCompat is only touched when the targeting mod is loaded, so its classes are
        // never resolved otherwise.
        if (FC) {
            try {
                return FireControlCompat.friendly(level, owner, ownerName, devicePos);
            } catch (RuntimeException | LinkageError ignored) {
                return false;
            }
        }
        return false;
    }
}
