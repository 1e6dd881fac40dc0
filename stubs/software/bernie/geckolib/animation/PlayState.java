// Stand-in for GeckoLib's PlayState (GeckoLib is not available here): whether a controller keeps playing.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
