// Stand-in for FML's ModList (FML is not available here): which mods the loader found. Besides the mod, the
// optional mods present are those named, comma-separated, in the system property "mods" (e.g. -Dmods=jei,curios).
package net.neoforged.fml;

import java.util.Arrays;
import java.util.Set;

public final class ModList {
    private static ModList instance;
    private final Set<String> loaded;

    private ModList(Set<String> loaded) {
        this.loaded = loaded;
    }

    /** Read once, as the loader finds its mods once at start. */
    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList(Set.copyOf(Arrays.asList(("ixlaro," + System.getProperty("mods", "")).split("\\s*,\\s*"))));
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
