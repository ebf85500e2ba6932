/*
 * Runs the jammer's logic on the server each tick. The tick picks a status in a fixed order of
 * precedence and registers or removes a field in EwEffects under a key built from the block
 * position. It keeps the block's ACTIVE property in step with that status and pushes status,
 * radius and jammed count to clients through sendData. The write and read methods carry that state
 * both to saves and to the client, where the goggle tooltip displays it.
 */
package com.lanvizo.createew.block;

import com.lanvizo.createew.EwConfig;
import com.lanvizo.createew.core.EwEffects;
import com.lanvizo.createew.core.EwFx;
import com.lanvizo.createew.core.EwRules;
import com.lanvizo.createew.core.WorldPos;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps a jamming field around the block while it is driven by rotation, and reports how many devices it jams.
 * The radius grows with rotation speed (up to the configured maximum); the field needs enough speed and stress
 * headroom, must be allowed at its position, and stops when the block is redstone-powered.
 */
public class JammerBlockEntity extends KineticBlockEntity {
    /**
     * Constant names are stored under "Status" and become translation-key suffixes in the tooltip,
     * so renaming one changes both.
     */
    public enum Status {
        RUNNING,
        STOPPED,
        TOO_SLOW,
        OVERSTRESSED,
        REDSTONE,
        NOT_ALLOWED
    }

    /**
     * Null until a non-fake player is recorded by setOwner, and written to the tag only when set.
     */
    @Nullable
    private UUID owner;
    private String ownerName = "";
    private Status status = Status.STOPPED;
    private float radius;
    /**
     * Number of devices disabled by this field, polled once a second while running and reset to 0
     * otherwise.
     */
    private int jammed;

    public JammerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // server only
    public void setOwner(ServerPlayer player) {
        // A fake player leaves any existing owner and name unchanged.
        if (player instanceof FakePlayer) {
            return;
        }
        owner = player.getUUID();
        ownerName = player.getGameProfile().getName();
        setChanged();
    }

    @Nullable
    public UUID owner() {
        return owner;
    }

    public Status status() {
        return status;
    }

    public float radius() {
        return radius;
    }

    /**
     * Adding, counting and removing the field all use this key, so tick, remove and invalidate act
     * on the same field.
     */
    private String key() {
        return "jammer|" + worldPosition.asLong();
    }

    @Override
    public void tick() {
        super.tick();
        // Clients stop here and receive status, radius and jammed only through read.
        if (!(level instanceof ServerLevel server)) return;
        float speed = Math.abs(getSpeed());
        Vec3 center = WorldPos.of(server, worldPosition);
        BlockState state = server.getBlockState(worldPosition);

        Status s;
        // Earlier checks win: a powered jammer spinning at full speed still reports REDSTONE, and
        // a stopped one is never OVERSTRESSED.
        if (state.getBlock() instanceof JammerBlock && state.getValue(JammerBlock.POWERED)) {
            s = Status.REDSTONE;
        } else if (speed == 0) {
            s = Status.STOPPED;
        } else if (isOverStressed()) {
            s = Status.OVERSTRESSED;
        } else if (speed < EwConfig.JAMMER_MIN_SPEED.get()) {
            s = Status.TOO_SLOW;
        } else if (!EwRules.get(server.getServer()).allowedAt(server, center)) {
            s = Status.NOT_ALLOWED;
        } else {
            s = Status.RUNNING;
        }
        // The radius scales linearly up to full speed. With a configured radius of 32 and full
        // speed of 128, a speed of 64 gives 16, and 256 is capped at 32.
        float r = s == Status.RUNNING
                ? (float) (EwConfig.JAMMER_RADIUS.get()
                        * Math.min(1.0, (double) speed / EwConfig.JAMMER_FULL_SPEED.get()))
                : 0;
        if (s == Status.RUNNING) {
            // The field is sent every running tick with the current radius, so changes in speed
            // reach it at once.
            EwEffects.field(server, key(), center, r, owner, ownerName, "EW Jammer");
            long now = server.getGameTime();
            // Offsetting by the position hash (0 to 31) staggers the ring across jammers within
            // the 40-tick cycle.
            if (now % 40 == (worldPosition.hashCode() & 31)) EwFx.fieldRing(server, center, r);
            if (now % 80L == 0) EwFx.jammerHum(server, center);
            // The count is synced only when it changes, which avoids a packet every second.
            if (now % 20 == 0) {
                int n = EwEffects.countDisabled(server, key());
                if (n != jammed) {
                    jammed = n;
                    sendData();
                }
            }
        } else {
            // Runs on every non-running tick, so the field is dropped as soon as any condition
            // fails.
            EwEffects.removeField(server, key());
            jammed = 0;
        }

        // keep the ACTIVE blockstate in sync with whether the field is running
        boolean active = s == Status.RUNNING;
        BlockState now = server.getBlockState(worldPosition);
        // The block is set only when ACTIVE differs, because flag 3 notifies neighbours and
        // clients on every call.
        if (now.getBlock() instanceof JammerBlock && now.getValue(JammerBlock.ACTIVE) != active)
            server.setBlock(worldPosition, now.setValue(JammerBlock.ACTIVE, active), 3);

        // Radius changes of a quarter block or less are not synced, so 16.0 to 16.2 sends nothing
        // but 16.0 to 16.3 does.
        if (s != status || Math.abs(r - radius) > 0.25f) {
            status = s;
            radius = r;
            sendData();
        }
    }

    @Override
    public void remove() {
        // Dropping the field here keeps it from outliving the block.
        if (level instanceof ServerLevel server) EwEffects.removeField(server, key());
        super.remove();
    }

    @Override
    public void invalidate() {
        // Same cleanup as remove, so a field never lingers on either path.
        if (level instanceof ServerLevel server) EwEffects.removeField(server, key());
        super.invalidate();
    }

    // ---- persistence ----

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (owner != null) tag.putUUID("Owner", owner);
        tag.putString("OwnerName", ownerName);
        tag.putString("Status", status.name());
        tag.putFloat("Radius", radius);
        tag.putInt("Jammed", jammed);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        ownerName = tag.getString("OwnerName");
        // A missing tag yields an empty string, which valueOf rejects, so the status falls back to
        // STOPPED.
        try {
            status = Status.valueOf(tag.getString("Status"));
        } catch (IllegalArgumentException e) {
            status = Status.STOPPED;
        }
        radius = tag.getFloat("Radius");
        jammed = tag.getInt("Jammed");
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    ")
                .append(Component.translatable("block.createew.ew_jammer"))
                .withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.literal("    ")
                .append(Component.translatable("status.createew.jammer." + status.name().toLowerCase(Locale.ROOT)))
                .withStyle(status == Status.RUNNING ? ChatFormatting.AQUA : ChatFormatting.GOLD));
        // Radius and jammed count are shown only while running, since both are zero otherwise.
        if (status == Status.RUNNING) {
            tooltip.add(Component.literal("    ")
                    .append(Component.translatable("goggles.createew.radius", String.format("%.1f", radius)))
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("    ")
                    .append(Component.translatable("goggles.createew.jammed", jammed))
                    .withStyle(ChatFormatting.GRAY));
        }
        if (!ownerName.isEmpty()) {
            tooltip.add(Component.literal("    ")
                    .append(Component.translatable("goggles.createew.owner", ownerName))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        // Returning true makes the tooltip display.
        return true;
    }
}
