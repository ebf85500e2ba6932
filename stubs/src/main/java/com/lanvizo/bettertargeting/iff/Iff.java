// Small working replacement for Create: Better Targeting's friend-or-foe rules: an allegiance is a
// player and their allies; a ship is a friend when one of them crews it, a chunk when one of them
// claims it.
package com.lanvizo.bettertargeting.iff;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public final class Iff {
    public enum Side { FRIEND, NEUTRAL, FOE }

    /** Who claims each claimed chunk. */
    public static final Map<ChunkPos, UUID> CLAIMS = new HashMap<>();

    public record Allegiance(Set<UUID> members) {
        public static Allegiance of(ServerLevel level, UUID owner, String ownerName, List<UUID> allies) {
            Set<UUID> members = new HashSet<>(allies);
            members.add(owner);
            return new Allegiance(members);
        }
    }

    public static Side ship(ServerLevel level, Allegiance allegiance, UUID shipId, String shipName, List<ServerPlayer> crew) {
        return crew.stream().anyMatch(p -> allegiance.members().contains(p.getUUID())) ? Side.FRIEND : Side.NEUTRAL;
    }

    public static Side claim(ServerLevel level, Allegiance allegiance, ChunkPos chunk) {
        UUID claimant = CLAIMS.get(chunk);
        return claimant == null ? Side.NEUTRAL : allegiance.members().contains(claimant) ? Side.FRIEND : Side.FOE;
    }
}
