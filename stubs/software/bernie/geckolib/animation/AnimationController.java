// Stand-in for GeckoLib's AnimationController (GeckoLib is not available here): each tick it asks the
// mod's state handler what to play, and keeps that animation and how far it has run at its speed.
package software.bernie.geckolib.animation;

import java.util.List;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected boolean needsAnimationReload;
    protected double animationSpeed = 1.0;
    /** Ticks since the animation (re)started, scaled by the speed. */
    protected double animationTick;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    /** Starts the animation unless it is already playing (and no reset was forced). */
    public void setAnimation(RawAnimation animation) {
        if (needsAnimationReload || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            animationTick = 0;
            needsAnimationReload = false;
        }
    }

    /**
     * The clip playing now, null when none. Every clip is 0 ticks long here, so the stages played once are
     * over as they start: the first looping stage plays, or else the last stage holds.
     */
    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        if (currentRawAnimation == null) {
            return null;
        }
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        RawAnimation.Stage stage = stages.stream().filter(s -> s.loopType() == Animation.LoopType.LOOP).findFirst()
                .orElse(stages.get(stages.size() - 1));
        return new AnimationProcessor.QueuedAnimation(new Animation(stage.animationName(), 0.0));
    }

    /** The next setAnimation starts over even when it names the animation already playing. */
    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public void setAnimationSpeed(double speed) {
        animationSpeed = speed;
    }

    /** One tick: the handler chooses what plays; STOP clears the animation, otherwise it runs on at its speed. */
    public void process(boolean moving) {
        if (stateHandler.handle(new AnimationState<>(moving, this)) == PlayState.STOP) {
            currentRawAnimation = null;
        } else if (currentRawAnimation != null) {
            animationTick += animationSpeed;
        }
    }

    /** (host) What the controller shows, e.g. "movement: WALK (loop) at 0.55x, 12 ticks in". */
    @Override
    public String toString() {
        return name + ": " + (currentRawAnimation == null ? "nothing" : currentRawAnimation
                + (animationSpeed == 1.0 ? "" : " at " + (float) animationSpeed + "x") + ", " + Math.round(animationTick) + " ticks in");
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
