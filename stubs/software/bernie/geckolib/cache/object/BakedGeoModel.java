// Stand-in for GeckoLib's BakedGeoModel (GeckoLib is not available here): the bones of one geometry file, by the
// names its "minecraft:geometry" entry gives them (no cubes are drawn here, so nothing else of the file is read).
package software.bernie.geckolib.cache.object;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class BakedGeoModel {
    private final ResourceLocation location;
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** (host) The geometry of that file, from its JSON. */
    public BakedGeoModel(ResourceLocation location, JsonObject file) {
        this.location = location;
        for (JsonElement bone : file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones")) {
            String name = bone.getAsJsonObject().get("name").getAsString();
            bones.put(name, new GeoBone(name));
        }
    }

    /** (host) The bone of that name, null when the file has none. */
    public GeoBone bone(String name) {
        return bones.get(name);
    }

    /** (host) In the file's order. */
    public Collection<GeoBone> bones() {
        return bones.values();
    }

    /** (host) The file, then each bone that is hidden or away from its rest pose, e.g. "head rot(0.10, 0.00, 0.00)". */
    @Override
    public String toString() {
        return location + bones.values().stream().map(GeoBone::toString).filter(text -> !text.isEmpty())
                .collect(Collectors.joining(", ", " [", "]")).replace(" []", "");
    }
}
