// Stand-in for GeckoLib's AnimationProcessor (GeckoLib is not available here): only the queued clip type.
package software.bernie.geckolib.animation;

public final class AnimationProcessor {
    private AnimationProcessor() {
    }

    public record QueuedAnimation(Animation animation) {
    }
}
