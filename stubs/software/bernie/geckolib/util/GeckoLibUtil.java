// Stand-in for GeckoLib's GeckoLibUtil (GeckoLib is not available here): makes an animatable's cache, and
// (host plumbing) runs an animated entity's controllers after its tick.
package software.bernie.geckolib.util;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return new AnimatableInstanceCache(animatable);
    }

    public static void tickAnimations(Entity entity) {
        if (entity instanceof GeoAnimatable animatable) {
            animatable.getAnimatableInstanceCache().getManager().tick(entity.getX(), entity.getZ());
        }
    }

    /** (host) What each controller of an animated entity shows, for the host's output; empty for others. */
    public static String describeAnimations(Entity entity) {
        return entity instanceof GeoAnimatable animatable
                ? animatable.getAnimatableInstanceCache().getManager().getAnimationControllers().toString() : "";
    }
}
