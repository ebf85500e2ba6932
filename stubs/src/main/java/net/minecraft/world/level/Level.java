// Stand-in for Minecraft's level: blocks and block entities by position, neighbour updates, redstone
// signal, scheduled block ticks, entities and ray casts. Every placed block is a full solid cube here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<LevelChunk.BoundTickingBlockEntity<?>> blockEntityTickers = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected long gameTime;

    protected record ScheduledTick(BlockPos pos, Block block, long at) {}

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    /**
     * Every position counts as loaded here, while Minecraft checks loaded chunks and build height.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The new state's onPlace runs first, on the server. Flag 1 tells the six neighbours. A block entity goes with its block and comes with a new one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        // The old state gets no removal hook here, unlike Minecraft, which calls its onRemove when
        // the block is replaced.
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.setRemoved();
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                be.setLevel(this);
                blockEntities.put(pos, be);
                bindTicker(eb, state, be);
            }
        }
        // Only flag 1 has an effect here, while Minecraft also uses flag 2 to send the change to
        // clients.
        if ((flags & 1) != 0) {
            for (Direction d : Direction.values()) getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), state.getBlock(), pos, false);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void bindTicker(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) blockEntityTickers.add(new LevelChunk.BoundTickingBlockEntity<>(be, ticker));
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air and ignores isMoving, while Minecraft leaves the position's fluid,
        // such as water, and passes isMoving on in the flags.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Only signals straight from the six neighbours count here, while Minecraft also lets power
     * pass through solid conductor blocks.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).getSignal(this, pos.relative(d), d) > 0) return true;
        }
        return false;
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** Walks the blocks along the line in order and stops on the first one that is not air. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), move = context.getTo().subtract(from);
        double[] origin = {from.x, from.y, from.z}, dir = {move.x, move.y, move.z};
        BlockPos start = BlockPos.containing(from.x, from.y, from.z);
        int[] cell = {start.getX(), start.getY(), start.getZ()};
        double t = 0;
        while (true) {
            if (!getBlockState(new BlockPos(cell[0], cell[1], cell[2])).isAir()) return new BlockHitResult(from.add(move.scale(t)), false);
            int axis = -1;
            double next = Double.MAX_VALUE;
            for (int i = 0; i < 3; i++) {
                if (dir[i] == 0) continue;
                double crossing = ((dir[i] > 0 ? cell[i] + 1 : cell[i]) - origin[i]) / dir[i];
                if (crossing < next) {
                    next = crossing;
                    axis = i;
                }
            }
            if (axis < 0 || next > 1) return new BlockHitResult(context.getTo(), true);
            t = next;
            cell[axis] += dir[axis] > 0 ? 1 : -1;
        }
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity be, C context) {
        return capability.getCapability(this, pos, state, be, context);
    }

    /** The stand-in keeps no capability caches, so there is nothing to drop. */
    public void invalidateCapabilities(BlockPos pos) {}

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /**
     * Does nothing here, while Minecraft shows the particle on clients.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
