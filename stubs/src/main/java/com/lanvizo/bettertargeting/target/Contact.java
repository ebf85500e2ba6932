// Small working replacement for Create: Better Targeting's sensed contact.
package com.lanvizo.bettertargeting.target;

import net.minecraft.world.phys.Vec3;

public record Contact(String key, String label, Vec3 pos) {}
