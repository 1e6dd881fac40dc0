// Stand-in for FML's ModContainer (FML is not available here): the loaded mod and its config specs, read
// from <config dir>/<modid>-<type>.toml whenever the host loads the configs.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.put(type, spec);
    }

    /** Sets each registered spec from its file in the directory; a missing file leaves the defaults. */
    public void loadConfigs(Path directory) {
        configs.forEach((type, spec) -> {
            Path file = directory.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
            try {
                ((ModConfigSpec) spec).load(Files.exists(file) ? Files.readAllLines(file) : List.of());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public String toString() {
        return modId;
    }
}
