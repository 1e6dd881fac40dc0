// Stand-in for FML's ModContainer (FML is not available here): the loaded mod. The stand-in reads no
// config file, so a registered spec keeps its defaults.
package net.neoforged.fml;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
    }

    @Override
    public String toString() {
        return modId;
    }
}
