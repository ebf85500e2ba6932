package com.lanvizo.createew.block;

import com.lanvizo.createew.EwConfig;
import com.lanvizo.createew.compat.FireControlCompat;
import com.lanvizo.createew.compat.Shields;
import com.lanvizo.createew.core.EwEffects;
import com.lanvizo.createew.core.EwFx;
import com.lanvizo.createew.core.EwRules;
import com.lanvizo.createew.core.WorldPos;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Charges from rotation speed, then fires an {@link EwEffects#pulse}. With Create: Better Targeting present and a
 * fire-control computer nearby, it fires at the shots the computer picks (see {@link FireControlCompat}). Otherwise
 * it fires straight ahead after a redstone trigger. Charge progress and the last shot are synced for goggles.
 */
public class ProjectorBlockEntity extends KineticBlockEntity {
    /**
     * READY means charge has reached 1; a shot resets charge to 0 and the projector goes back to
     * CHARGING.
     */
    public enum Status {
        CHARGING,
        READY,
        STOPPED,
        TOO_SLOW,
        OVERSTRESSED,
        NOT_ALLOWED
    }

    /**
     * Evaluated once at class load; when the mod is absent, the projector never looks up a
     * computer and only fires on redstone.
     */
    private static final boolean FC = ModList.get().isLoaded("createbettertargeting");

    /** How many ticks a redstone trigger stays armed, waiting for the projector to be ready to fire. */
    private static final int TRIGGER_TICKS = 100;

    @Nullable
    private UUID owner;

    private String ownerName = "";
    private float charge;
    private Status status = Status.STOPPED;
    private boolean linked;
    /**
     * A value far in the past so no trigger is armed on a fresh block.
     */
    private long triggeredUntil = -1_000_000L;
    private String lastShot = "";
    /** Total shots fired, shown in the goggle tooltip. */
    private int shots;

    /**
     * Held as Object so this class does not need the compat type unless a computer shot actually
     * happens.
     */
    @Nullable
    private Object fcMemory; // FireControlCompat.Memory, created lazily on the first computer shot

    public ProjectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // server
    public void setOwner(ServerPlayer player) {
        if (player instanceof FakePlayer) return;
        owner = player.getUUID();
        ownerName = player.getGameProfile().getName();
        setChanged();
    }

    public void trigger() {
        // A trigger arriving while charging stays armed for 100 ticks; if the projector becomes
        // ready in that window it fires, otherwise the trigger lapses.
        if (level != null) triggeredUntil = level.getGameTime() + TRIGGER_TICKS;
    }

    public float charge() {
        return charge;
    }

    public int shots() {
        return shots;
    }

    public String lastShot() {
        return lastShot;
    }

    private Direction facing() {
        return getBlockState().getValue(DirectionalKineticBlock.FACING);
    }

    /** The beam origin, just in front of the block face. */
    public Vec3 muzzle() {
        // The origin sits 0.6 blocks out from the centre, just past the face, along the facing
        // axis.
        Direction f = facing();
        return WorldPos.of(
                level,
                Vec3.atCenterOf(worldPosition)
                        .add(f.getStepX() * 0.6, f.getStepY() * 0.6, f.getStepZ() * 0.6));
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level instanceof ServerLevel server)) return;
        long now = server.getGameTime();
        float speed = Math.abs(getSpeed());
        Vec3 muzzle = muzzle();

        Status s;
        // Uses the jammer's minimum and full speed settings for its own speed thresholds.
        if (speed == 0) s = Status.STOPPED;
        else if (isOverStressed()) s = Status.OVERSTRESSED;
        else if (speed < EwConfig.JAMMER_MIN_SPEED.get()) s = Status.TOO_SLOW;
        else if (!EwRules.get(server.getServer()).allowedAt(server, muzzle)) s = Status.NOT_ALLOWED;
        else s = charge >= 1 ? Status.READY : Status.CHARGING;

        // charge: speed / full-speed, over the configured charge time
        if (s == Status.CHARGING) {
            // At full speed charge fills in exactly the configured tick count; at half speed it
            // takes twice as long. With 100 ticks, full speed adds 0.01 per tick.
            float rate = (float) (Math.min(1.0, (double) speed / EwConfig.JAMMER_FULL_SPEED.get())
                    / EwConfig.PROJECTOR_CHARGE_TICKS.get());
            charge = Math.min(1.0f, charge + rate);
            EwFx.charging(server, muzzle, charge);
        }

        // link detection (client-worthy -> sync). only do the lookup when Better Targeting is loaded; otherwise leave it false.
        BlockEntity computer =
                FC && now % 10 == 0 ? FireControlCompat.computerNear(server, worldPosition) : null;
        if (now % 10 == 0 && linked != (computer != null)) {
            linked = computer != null;
            sendData();
        }

        // Firing is attempted at most every 5 ticks, so a ready projector waits up to 4 ticks.
        if (s == Status.READY && now % 5 == 0) {
            if (FC && linked) {
                // linked mode: a fire-control computer in range drives the shot
                if (computer == null) computer = FireControlCompat.computerNear(server, worldPosition);
                if (computer != null) fireForComputer(server, computer, muzzle, now);
            } else if (now < triggeredUntil) {
                // unlinked: redstone mode — a trigger fires a charged shot straight ahead
                triggeredUntil = -1_000_000L;
                fireStraight(server, muzzle);
            }
        }

        if (s != status) {
            status = s;
            sendData();
        } else if (now % 20 == 0 && s == Status.CHARGING) sendData();
    }

    /** Asks the computer for a shot and fires at it; a shot stopped by a shield marks that target unreachable briefly. */
    private void fireForComputer(ServerLevel server, BlockEntity computer, Vec3 muzzle, long now) {
        // Memory persists across shots so picks and unreachable marks carry over; it is not saved
        // with the block.
        if (fcMemory == null) fcMemory = new FireControlCompat.Memory();
        FireControlCompat.Memory mem = (FireControlCompat.Memory) fcMemory;
        FireControlCompat.Shot shot =
                FireControlCompat.pick(computer, muzzle, EwConfig.PROJECTOR_RANGE.get(), mem, now);
        if (shot == null) return; // no plan/target this tick — stay charged and wait
        boolean through = fire(server, muzzle, shot.point(), shot.label());
        // Only plan shots are reported back to the computer.
        if ("fire plan".equals(shot.label())) {
            FireControlCompat.planShotFired(computer);
        }
        // A shielded target is skipped for 200 ticks so the projector does not keep wasting charge
        // on it.
        if (!through && shot.key() != null)
            FireControlCompat.noteUnreachable(mem, shot.key(), now + 200L);
    }

    /** Redstone-mode shot along the facing, stopping at the first solid block. */
    private void fireStraight(ServerLevel server, Vec3 muzzle) {
        Direction f = facing();
        Vec3 dir = WorldPos.direction(
                server, worldPosition, new Vec3(f.getStepX(), f.getStepY(), f.getStepZ()));
        double range = EwConfig.PROJECTOR_RANGE.get();
        // shoot from just past the projector's own block, in the facing direction
        Vec3 start = muzzle.add(dir.scale(0.5));
        Vec3 end = muzzle.add(dir.scale(range));
        BlockHitResult hit =
                server.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        // With nothing in the way the shot lands at full range.
        Vec3 target = hit.getType() == HitResult.Type.MISS ? end : hit.getLocation();
        fire(server, muzzle, target, "straight ahead");
    }

    /**
     * Fires the shot: a shield between the projector and the target absorbs the burst (the beam is drawn up to the
     * shield); otherwise the beam goes the whole way and pulses the target point. Returns true iff not shielded.
     */
    private boolean fire(ServerLevel server, Vec3 muzzle, Vec3 target, String label) {
        // Charge is spent and the shot counted even when a shield absorbs it.
        charge = 0;
        shots++;
        Vec3 shield = Shields.firstHit(server, muzzle, target);
        if (shield != null) {
            EwFx.beam(server, muzzle, shield);
            EwFx.shieldHit(server, shield);
            lastShot = label + " (stopped by a shield)";
            sendData();
            return false;
        }
        EwFx.beam(server, muzzle, target);
        // Burst duration is configured in seconds and converted to ticks at 20 per second.
        EwEffects.pulse(server, target, EwConfig.PROJECTOR_BURST.get(), EwConfig.PROJECTOR_SECONDS.get() * 20, owner,
                ownerName, "EMP Projector");
        lastShot = label;
        sendData();
        return true;
    }

    // ---- persistence ----

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (owner != null) tag.putUUID("Owner", owner);
        tag.putString("OwnerName", ownerName);
        tag.putFloat("Charge", charge);
        tag.putString("Status", status.name());
        tag.putBoolean("Linked", linked);
        tag.putString("LastShot", lastShot);
        tag.putInt("Shots", shots);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        ownerName = tag.getString("OwnerName");
        charge = tag.getFloat("Charge");
        try {
            status = Status.valueOf(tag.getString("Status"));
        } catch (IllegalArgumentException e) {
            status = Status.STOPPED;
        }
        linked = tag.getBoolean("Linked");
        lastShot = tag.getString("LastShot");
        shots = tag.getInt("Shots");
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    ")
                .append(Component.translatable("block.createew.emp_projector"))
                .withStyle(ChatFormatting.WHITE));
        // Charge is passed to every status message, though only some translations may use it.
        int pct = Math.round(charge * 100f);
        tooltip.add(Component.literal("    ")
                .append(Component.translatable(
                        "status.createew.projector." + status.name().toLowerCase(Locale.ROOT), pct))
                .withStyle(status == Status.READY
                        ? ChatFormatting.AQUA
                        : status == Status.CHARGING ? ChatFormatting.YELLOW : ChatFormatting.GOLD));
        tooltip.add(Component.literal("    ")
                .append(Component.translatable(linked ? "goggles.createew.linked" : "goggles.createew.redstone"))
                .withStyle(ChatFormatting.GRAY));
        if (!lastShot.isEmpty()) {
            tooltip.add(Component.literal("    ")
                    .append(Component.translatable("goggles.createew.last_shot", lastShot, shots))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        return true;
    }
}
