// Stand-in for Minecraft's player: profile, hands and abilities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected Player(Level level, GameProfile profile) {
        // Passes no entity type, where Minecraft passes the player type.
        super(null, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() { return profile; }
    public Abilities getAbilities() { return abilities; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    @Override
    public double getEyeY() {
        // A fixed standing eye height, while Minecraft's changes with pose, such as crouching.
        return getY() + 1.62;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }
}
