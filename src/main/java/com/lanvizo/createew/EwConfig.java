/*
 * Builds the server config spec in one static initializer: each group of options is defined inside
 * a pushed section and closed with pop, and SPEC is built only after every value exists. The
 * resulting value handles are public static fields that other classes read through get(). CreateEW
 * registers SPEC as the SERVER config and reads the two stress values through suppliers.
 */
package com.lanvizo.createew;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server config: the server's defaults for what electronic warfare affects and where.
 */
public final class EwConfig {
    /**
     * A single builder shared by the whole static block, where each push and pop must pair so that
     * later options land in the right section.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    // ---- where it works: the rules /ew world edits in game ------------------------------
    public static final ModConfigSpec.BooleanValue DEFAULT_ALLOWED;
    /**
     * Holds namespaced dimension ids. The list may be empty, new entries default to an empty
     * string, and only strings pass validation.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DENIED_DIMENSIONS;
    public static final ModConfigSpec.BooleanValue OPS_ONLY;

    // ---- what it knocks out -------------------------------------------------------------
    public static final ModConfigSpec.BooleanValue AFFECT_POWER_GRID;
    public static final ModConfigSpec.BooleanValue AFFECT_FORGE_ENERGY;
    public static final ModConfigSpec.BooleanValue AFFECT_FIRE_CONTROL;
    public static final ModConfigSpec.BooleanValue SPARE_FRIENDLY;

    // ---- jammer -------------------------------------------------------------------------
    public static final ModConfigSpec.DoubleValue JAMMER_RADIUS;
    public static final ModConfigSpec.IntValue JAMMER_FULL_SPEED;
    public static final ModConfigSpec.IntValue JAMMER_MIN_SPEED;
    public static final ModConfigSpec.DoubleValue JAMMER_STRESS;

    // ---- projector ----------------------------------------------------------------------
    public static final ModConfigSpec.DoubleValue PROJECTOR_RANGE;
    public static final ModConfigSpec.DoubleValue PROJECTOR_BURST;
    public static final ModConfigSpec.IntValue PROJECTOR_SECONDS;
    public static final ModConfigSpec.IntValue PROJECTOR_CHARGE_TICKS;
    public static final ModConfigSpec.DoubleValue PROJECTOR_STRESS;

    // ---- charge / grenade ---------------------------------------------------------------
    public static final ModConfigSpec.DoubleValue CHARGE_RADIUS;
    public static final ModConfigSpec.IntValue CHARGE_SECONDS;
    public static final ModConfigSpec.IntValue CHARGE_FUSE;
    public static final ModConfigSpec.DoubleValue GRENADE_RADIUS;
    public static final ModConfigSpec.IntValue GRENADE_SECONDS;

    public static final ModConfigSpec SPEC;

    static {
        // Section names prefix the keys in the file, as in rules.defaultAllowed or jammer.radius.
        B.comment("Where electronic warfare works. Operators change this in game with /ew; these are the defaults.")
            .push("rules");
        DEFAULT_ALLOWED = B
            .comment("Electronic warfare works in every world that /ew world has not set and that is not listed below.")
            .define("defaultAllowed", true);
        // The default list ships with one denied world.
        DENIED_DIMENSIONS = B
            .comment("Worlds where electronic warfare never works unless /ew world <id> allow says otherwise.")
            .defineListAllowEmpty("deniedDimensions", List.of("multiworld:shop"), () -> "", o -> o instanceof String);
        OPS_ONLY = B
            .comment("Only operators may place jammers, projectors and EMP charges or throw EMP grenades.")
            .define("operatorsOnly", false);
        B.pop();

        B.comment("What electronic warfare knocks out.").push("targets");
        AFFECT_POWER_GRID = B
            .comment("Create: Power Grid devices are taken off their circuit (generators, batteries, motors, lights, heaters...).")
            .define("powerGrid", true);
        AFFECT_FORGE_ENERGY = B
            .comment("Machines that run on Forge Energy (Crafts & Additions motors, alternators, accumulators...)"
                + " are drained and cut off.")
            .define("forgeEnergy", true);
        AFFECT_FIRE_CONTROL = B
            .comment("Create: Better Targeting Ballistic Computers go blind and hold fire.")
            .define("fireControl", true);
        SPARE_FRIENDLY = B.comment(
                "Leave the owner's own side alone: their claims, their FTB team's and allies' claims, and ships crewed or",
                "tagged by them (uses Create: Better Targeting's friend-or-foe rules, so it needs Create: Better Targeting).")
            .define("spareFriendly", true);
        B.pop();

        B.comment("EW Jammer").push("jammer");
        // Each defineInRange takes a default, a minimum and a maximum. For example, the jammer
        // radius defaults to 24 and is limited to 2 through 128.
        JAMMER_RADIUS = B.comment("Radius of the jamming field at full speed, in blocks.")
            .defineInRange("radius", 24.0, 2.0, 128.0);
        JAMMER_FULL_SPEED = B.comment("RPM for the full radius; slower jammers reach proportionally less far.")
            .defineInRange("fullSpeed", 128, 1, 256);
        JAMMER_MIN_SPEED = B.comment("Below this RPM the jammer does not run.")
            .defineInRange("minSpeed", 16, 1, 256);
        // Handed to Create as the jammer's stress impact in CreateEW's common setup, and the
        // projector's value is used the same way.
        JAMMER_STRESS = B.comment("Stress impact per RPM.").defineInRange("stressImpact", 16.0, 0.0, 1024.0);
        B.pop();

        B.comment("EMP Projector").push("projector");
        PROJECTOR_RANGE = B.comment("How far the EMP bolt reaches, in blocks.")
            .defineInRange("range", 128.0, 8.0, 512.0);
        PROJECTOR_BURST = B.comment("Radius of the EMP burst where the bolt lands.")
            .defineInRange("burstRadius", 5.0, 1.0, 32.0);
        PROJECTOR_SECONDS = B.comment("How long things hit by the bolt stay knocked out, in seconds.")
            .defineInRange("seconds", 20, 1, 600);
        // Counted in ticks at fullSpeed, with a default of 100, which is 5 seconds at 20 ticks per
        // second.
        PROJECTOR_CHARGE_TICKS = B.comment(
                "Ticks to charge one bolt at full speed (fullSpeed RPM, same as the jammer).")
            .defineInRange("chargeTicks", 100, 5, 6000);
        PROJECTOR_STRESS = B.comment("Stress impact per RPM.").defineInRange("stressImpact", 8.0, 0.0, 1024.0);
        B.pop();

        B.comment("EMP Charge (block)").push("charge");
        // The charge and grenade options carry no comment text except the fuse.
        CHARGE_RADIUS = B.defineInRange("radius", 16.0, 1.0, 64.0);
        CHARGE_SECONDS = B.defineInRange("seconds", 60, 1, 1200);
        CHARGE_FUSE = B.comment("Fuse in ticks.").defineInRange("fuseTicks", 60, 1, 1200);
        B.pop();

        B.comment("EMP Grenade").push("grenade");
        GRENADE_RADIUS = B.defineInRange("radius", 5.0, 1.0, 32.0);
        GRENADE_SECONDS = B.defineInRange("seconds", 15, 1, 600);
        B.pop();

        // Must stay last, because options defined after build would not be part of SPEC.
        SPEC = B.build();
    }

    /**
     * The class only holds static config handles and is never instantiated.
     */
    private EwConfig() {}
}
