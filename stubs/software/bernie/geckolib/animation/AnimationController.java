// Stand-in for GeckoLib's AnimationController (GeckoLib is not available here): each tick it asks the
// mod's state handler what to play, and keeps that animation and how far it has run at its speed. Run by a draw,
// it plays only animations that the model's animation file has, as GeckoLib does.
package software.bernie.geckolib.animation;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected boolean needsAnimationReload;
    protected double animationSpeed = 1.0;
    /** Ticks since the animation (re)started, scaled by the speed. */
    protected double animationTick;
    /** The animations in the file of the model last drawn with, null before a draw (the host's ticks run without one). */
    private Set<String> fileAnimations;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    /**
     * Starts the animation unless it is already playing (and no reset was forced). One that names a stage the
     * animation file lacks is skipped with a warning, and nothing plays.
     */
    public void setAnimation(RawAnimation animation) {
        if (needsAnimationReload || !animation.equals(currentRawAnimation)) {
            for (RawAnimation.Stage stage : animation.getAnimationStages()) {
                if (fileAnimations != null && !fileAnimations.contains(stage.animationName())) {
                    Minecraft.getInstance().level.show("[GeckoLib] Unable to find animation: " + stage.animationName()
                            + " for " + animatable.getClass().getSimpleName());
                    currentRawAnimation = null;
                    return;
                }
            }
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

    /** (host) One frame of a draw with a model whose animation file has those animations. */
    public void process(Set<String> fileAnimations, boolean moving) {
        this.fileAnimations = fileAnimations;
        process(moving);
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
