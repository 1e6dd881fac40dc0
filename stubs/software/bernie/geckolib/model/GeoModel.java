// Stand-in for GeckoLib's GeoModel (GeckoLib is not available here): names an animatable's geometry, texture
// and animation files, and hands out the bones of the geometry last drawn, shared by every instance.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    private BakedGeoModel current;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model of that geometry file; getBone reads it from now on. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return current = baked.computeIfAbsent(location, BakedGeoModel::new);
    }

    /** (host) The geometry last drawn, null before any. */
    public BakedGeoModel lastDrawn() {
        return current;
    }

    /** Empty before any geometry was drawn. */
    public Optional<GeoBone> getBone(String name) {
        return current == null ? Optional.empty() : Optional.of(current.bone(name));
    }

    /** Each frame, after the animations set the bones: the model's own adjustments. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
