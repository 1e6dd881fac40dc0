// Stand-in for GeckoLib's GeoModel (GeckoLib is not available here): names an animatable's geometry, texture
// and animation files, reads them from assets/<namespace>/<path> when first drawn (a missing one throws, as in
// GeckoLib), and hands out the bones of the geometry last drawn, shared by every instance.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    private final Map<ResourceLocation, Set<String>> animations = new HashMap<>();
    private BakedGeoModel current;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model of that geometry file; getBone reads it from now on. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return current = baked.computeIfAbsent(location, file -> new BakedGeoModel(file, read(file)));
    }

    /** (host) The geometry last drawn, null before any. */
    public BakedGeoModel lastDrawn() {
        return current;
    }

    /** Empty before any geometry was drawn, or when the geometry has no bone of that name. */
    public Optional<GeoBone> getBone(String name) {
        return current == null ? Optional.empty() : Optional.ofNullable(current.bone(name));
    }

    /**
     * (host) Each frame, as GeckoLib's draw does: the animatable's controllers run on the names in its animation
     * file, then the model makes its own adjustments.
     */
    @SuppressWarnings("unchecked")
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        Set<String> names = animations.computeIfAbsent(getAnimationResource(animatable),
                file -> read(file).getAsJsonObject("animations").keySet());
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManager().getAnimationControllers()) {
            ((AnimationController<T>) controller).process(names, animationState.isMoving());
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    /** Each frame, after the animations set the bones: the model's own adjustments. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    private static JsonObject read(ResourceLocation file) {
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream("assets/" + file.getNamespace() + "/" + file.getPath())) {
            if (in == null) {
                throw new IllegalStateException(file + ": Unable to find file");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
