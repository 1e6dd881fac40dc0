// Stand-in for GeckoLib's GeoEntity (GeckoLib is not available here): an animated entity.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
