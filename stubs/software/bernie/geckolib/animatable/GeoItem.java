// Stand-in for GeckoLib's GeoItem (GeckoLib is not available here): an animated item, which may hand the
// client the renderer it is drawn with.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {
    /** An item that hands over no provider is drawn the plain way. */
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
