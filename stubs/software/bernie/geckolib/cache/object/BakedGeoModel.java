// Stand-in for GeckoLib's BakedGeoModel (GeckoLib is not available here): the bones of one geometry file.
// There are no geometry files here, so a bone comes into being the first time something names it; only the
// bones that held items are drawn at exist from the start, as item layers look for them without naming them.
package software.bernie.geckolib.cache.object;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

public class BakedGeoModel {
    private final ResourceLocation location;
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** (host) The geometry of that file. */
    public BakedGeoModel(ResourceLocation location) {
        this.location = location;
        bone("right_hand_item");
        bone("left_hand_item");
    }

    /** (host) */
    public GeoBone bone(String name) {
        return bones.computeIfAbsent(name, GeoBone::new);
    }

    /** (host) In the order they were first named. */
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
