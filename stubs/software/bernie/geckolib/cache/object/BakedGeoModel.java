// Stand-in for GeckoLib's BakedGeoModel (GeckoLib is not available here): the bones of one geometry file.
// There is no geometry here, so a bone comes into being the first time something names it.
package software.bernie.geckolib.cache.object;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class BakedGeoModel {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** (host) */
    public GeoBone bone(String name) {
        return bones.computeIfAbsent(name, GeoBone::new);
    }

    /** (host) In the order they were first named. */
    public Collection<GeoBone> bones() {
        return bones.values();
    }
}
