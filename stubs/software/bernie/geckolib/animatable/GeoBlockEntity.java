// Stand-in for GeckoLib's GeoBlockEntity (GeckoLib is not available here): an animated block entity.
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
