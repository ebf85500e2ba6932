/*
 * Throws an EMP grenade on use, turning away ordinary non-operators when the operators-only option
 * is on. A refusal shows a message above the hotbar and returns FAIL without using up the stack.
 * Otherwise the server spawns the grenade along the player's look direction, and both sides take
 * one item.
 */
package com.lanvizo.createew.item;

import com.lanvizo.createew.EwConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.util.FakePlayer;

/** The EMP Grenade item: using it throws an {@link EmpGrenade}. */
public class EmpGrenadeItem extends Item {
    public EmpGrenadeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The same rule as EwGuard applies to placing the blocks.
        if (EwConfig.OPS_ONLY.get() && player instanceof ServerPlayer sp && !(sp instanceof FakePlayer) && !sp.hasPermissions(2)) {
            sp.displayClientMessage(Component.translatable("message.createew.ops_only"), true);
            return InteractionResultHolder.fail(stack);
        }
        if (!level.isClientSide) {
            EmpGrenade grenade = new EmpGrenade(level, player);
            // The arguments are no roll offset, speed 1.5 and inaccuracy 1.0.
            grenade.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(grenade);
        }
        // consume leaves the count alone in creative; the grenade test keeps 15 after a second
        // throw with instabuild on.
        stack.consume(1, player);
        // On the server this gives CONSUME, which the operators-only test checks for.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
