// Stand-in for GeckoLib's RawAnimation (GeckoLib is not available here): the named stages an animation plays in order.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an animation by appending one named stage per chained call, each with its loop type;
 * equality and text follow the stage list, e.g. "a > b (loop)".
 */
public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animation) {
        return then(animation, Animation.LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animation) {
        return then(animation, Animation.LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String animation) {
        return then(animation, Animation.LoopType.HOLD_ON_LAST_FRAME);
    }

    private RawAnimation then(String animation, Animation.LoopType loop) {
        stages.add(new Stage(animation, loop));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation other && stages.equals(other.stages);
    }

    @Override
    public int hashCode() {
        return stages.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Stage stage : stages) {
            text.append(text.length() == 0 ? "" : " > ").append(stage.animationName()).append(switch (stage.loopType()) {
                case LOOP -> " (loop)";
                case HOLD_ON_LAST_FRAME -> " (hold)";
                case PLAY_ONCE -> "";
            });
        }
        return text.toString();
    }

    public record Stage(String animationName, Animation.LoopType loopType) {
    }
}
