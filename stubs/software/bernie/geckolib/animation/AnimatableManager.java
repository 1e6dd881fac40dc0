// Stand-in for GeckoLib's AnimatableManager (GeckoLib is not available here): an animatable's controllers,
// run once per tick by GeckoLibUtil.tickAnimations.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final List<AnimationController<?>> controllers = new ArrayList<>();
    private double lastX = Double.NaN;
    private double lastZ;

    public AnimatableManager(T animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public List<AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    /** Runs each controller once; the animatable counts as moving when it moved sideways since the last run. */
    public void tick(double x, double z) {
        boolean moving = !Double.isNaN(lastX) && (x - lastX) * (x - lastX) + (z - lastZ) * (z - lastZ) > 1.0E-5;
        lastX = x;
        lastZ = z;
        for (AnimationController<?> controller : controllers) {
            controller.process(moving);
        }
    }

    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.add(controller);
            return this;
        }
    }
}
