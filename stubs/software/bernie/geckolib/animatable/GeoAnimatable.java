// Stand-in for GeckoLib's GeoAnimatable (GeckoLib is not available here): something with animation controllers.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Seconds a bone takes to return to rest; the stand-in draws no bones, so only overrides read it. */
    default double getBoneResetTime() {
        return 1.0;
    }
}
