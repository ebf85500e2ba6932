// Small working replacement for Create: Better Targeting's ballistic computer: it senses the players
// around it as contacts, and holds what the gunner and the designator point at, a fire plan and the
// auto-targeting switch.
package com.lanvizo.bettertargeting.block;

import com.lanvizo.bettertargeting.control.FireReport;
import com.lanvizo.bettertargeting.target.Contact;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BallisticComputerBlockEntity extends SmartBlockEntity {
    /** How far it senses, and how far from it a weapon links to it. */
    public static final int SENSOR_RANGE = 128, LINK_RANGE = 8;

    private List<Contact> contacts = List.of();
    private List<Contact> bases = List.of();
    public String gunnerKey, designatedKey;
    public Vec3 gunnerPoint, designatedPoint;
    public final List<Vec3> plan = new ArrayList<>();
    public boolean autoTargeting;
    public FireReport lastReport;

    public BallisticComputerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level instanceof ServerLevel server && server.getGameTime() % 10 == 0) sweep(server, server.getGameTime());
    }

    public void sweep(ServerLevel level, long now) {
        Vec3 at = Vec3.atCenterOf(worldPosition);
        contacts = level.players().stream().filter(p -> p.position().distanceTo(at) <= SENSOR_RANGE)
                .map(p -> new Contact(p.getUUID().toString(), p.getGameProfile().getName(), p.position())).toList();
    }

    public List<Contact> allContacts() {
        List<Contact> all = new ArrayList<>(contacts);
        all.addAll(bases);
        return all;
    }

    public String gunnerKey() { return gunnerKey; }
    public Vec3 gunnerPoint() { return gunnerPoint; }
    public String designatedKey() { return designatedKey; }
    public Vec3 designatedPoint() { return designatedPoint; }
    public boolean autoTargeting() { return autoTargeting; }
    public int autoFlags() { return 0; }
    public String role() { return "gunner"; }
    public void report(FireReport report) { lastReport = report; }

    public Vec3 planPoint() {
        return plan.isEmpty() ? null : plan.get(0);
    }

    /** The plan moves on to its next point. */
    public void planShotFired() {
        if (!plan.isEmpty()) plan.remove(0);
    }

    /** The nearest computer within LINK_RANGE blocks of a position. */
    public static BallisticComputerBlockEntity findAround(Level level, BlockPos pos) {
        BallisticComputerBlockEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (int x = -LINK_RANGE; x <= LINK_RANGE; x++)
            for (int y = -LINK_RANGE; y <= LINK_RANGE; y++)
                for (int z = -LINK_RANGE; z <= LINK_RANGE; z++) {
                    BlockEntity be = level.getBlockEntity(new BlockPos(pos.getX() + x, pos.getY() + y, pos.getZ() + z));
                    if (be instanceof BallisticComputerBlockEntity c && x * x + y * y + z * z < bestDist) {
                        best = c;
                        bestDist = x * x + y * y + z * z;
                    }
                }
        return best;
    }
}
