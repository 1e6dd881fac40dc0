// Stand-in for GeckoLib's AnimationState (GeckoLib is not available here): what a state handler is told
// this tick (or a model this frame), and its way to choose the controller's animation.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class AnimationState<T extends GeoAnimatable> {
    private final boolean moving;
    private final AnimationController<T> controller;
    private final float partialTick;
    private final Map<DataTicket<?>, Object> data = new HashMap<>();

    public AnimationState(boolean moving, AnimationController<T> controller) {
        this(moving, controller, 0.0F);
    }

    /** (host) A render frame's state has no controller and the fraction of a tick the frame is past the last tick. */
    public AnimationState(boolean moving, AnimationController<T> controller, float partialTick) {
        this.moving = moving;
        this.controller = controller;
        this.partialTick = partialTick;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /** The value the renderer set under the ticket, null when none. */
    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) data.get(ticket);
    }

    /** (host) */
    public <D> void setData(DataTicket<D> ticket, D value) {
        data.put(ticket, value);
    }

    public boolean isMoving() {
        return moving;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }

    public void setControllerSpeed(float speed) {
        controller.setAnimationSpeed(speed);
    }
}
