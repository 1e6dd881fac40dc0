// Stand-in for GeckoLib's Animation (GeckoLib is not available here): a clip by name and length in ticks.
// Lengths come from the keyframes of animation files, which the stand-in does not read (the placeholder files have
// none), so each clip is 0 ticks long.
package software.bernie.geckolib.animation;

public record Animation(String name, double length) {
    public enum LoopType {
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }
}
