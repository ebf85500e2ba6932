// Stand-in for Minecraft's server level: one game tick runs scheduled block ticks, entities and
// block entities, then posts LevelTickEvent.Post.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<ServerPlayer> players() { return players; }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer p) players.add(p);
        return super.addFreshEntity(entity);
    }

    /**
     * Sends nothing and reports 0 players reached, where Minecraft sends a particle packet to each
     * player in range.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z,
                                                            int count, double dx, double dy, double dz, double speed) {
        return false;
    }

    /**
     * Runs only scheduled block ticks, entities and block entities, where Minecraft's level tick
     * also runs fluid ticks, weather and chunk ticking, among others.
     */
    public void tick() {
        gameTime++;
        for (ScheduledTick t : List.copyOf(scheduledTicks)) {
            if (t.at() > gameTime) continue;
            scheduledTicks.remove(t);
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos());
        }
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) continue;
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        blockEntityTickers.removeIf(LevelChunk.BoundTickingBlockEntity::isRemoved);
        for (LevelChunk.BoundTickingBlockEntity<?> t : List.copyOf(blockEntityTickers)) t.tick();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
