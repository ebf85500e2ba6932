// Stand-in for NeoForge's block capability: providers registered per block entity type answer lookups.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockCapability<T, C> {
    private final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, T>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <B extends BlockEntity> void registerBlockEntity(BlockEntityType<B> type, BiFunction<B, C, T> provider) {
        providers.put(type, (BiFunction<BlockEntity, C, T>) provider);
    }

    /**
     * Asks only block entity providers; NeoForge also asks providers registered per block, even
     * without a block entity.
     */
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        BlockEntity be = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        BiFunction<BlockEntity, C, T> provider = be == null ? null : providers.get(be.getType());
        return provider == null ? null : provider.apply(be, context);
    }
}
