// Stand-in for FML's list of loaded mods: the loader, the game, the mods whose stand-ins live in
// stubs/, and each mod the stand-in host boots.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>(List.of("minecraft", "neoforge", "create", "flywheel",
            "createbettertargeting", "sable", "shield_generators", "powergrid"));

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public void add(String modId) { loaded.add(modId); }
}
