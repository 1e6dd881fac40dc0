package com.ixlaro.entity.animation;

import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/**
 * Controller for an entity's animations that can also fire footfalls: each named loop lists the
 * times (ticks into the loop) at which a foot lands, and the callback runs as the entity's own
 * tick clock passes each of them. The clock is the entity's tick count, so every side that ticks
 * the entity hears the steps at the same moments.
 */
public class SynchronizedAnimationController<T extends Entity & GeoAnimatable> extends AnimationController<T> {
    private final Footfalls footfalls;

    public SynchronizedAnimationController(T animatable, String name, int transitionTicks,
                                           AnimationStateHandler<T> handler) {
        this(animatable, name, transitionTicks, handler, new Footfalls());
    }

    // The footfall tracker wraps the handler, so it is made before super() and handed in.
    private SynchronizedAnimationController(T animatable, String name, int transitionTicks,
                                            AnimationStateHandler<T> handler, Footfalls footfalls) {
        super(animatable, name, transitionTicks, state -> footfalls.after(animatable, state, handler.handle(state)));
        this.footfalls = footfalls;
    }

    /** Contact times per loop name (ticks into the loop); {@code onContact} runs at each. */
    public SynchronizedAnimationController<T> withFootfalls(Map<String, double[]> contacts, Runnable onContact) {
        footfalls.contacts = contacts;
        footfalls.onContact = onContact;
        return this;
    }

    private static final class Footfalls {
        private Map<String, double[]> contacts = Map.of();
        private Runnable onContact;
        private String loop;
        private int loopStartTick;
        private int lastTick = Integer.MIN_VALUE;

        private PlayState after(Entity entity, AnimationState<?> state, PlayState result) {
            // Handlers may run several times a tick (once per frame); steps advance once per tick.
            if (onContact == null || entity.tickCount == lastTick) {
                return result;
            }
            int previousTick = lastTick;
            lastTick = entity.tickCount;
            var current = state.getController().getCurrentAnimation();
            String name = current == null || result == PlayState.STOP ? null : current.animation().name();
            double[] times = name == null ? null : contacts.get(name);
            if (!Objects.equals(name, loop)) {
                // A new loop starts its clock now; a contact at time 0 lands on this tick.
                loop = name;
                loopStartTick = entity.tickCount;
                previousTick = entity.tickCount - 1;
                AnimationDebug.log("{} footfall loop {}", entity, name);
            }
            double length = current == null ? 0.0D : current.animation().length();
            if (times == null || length <= 0.0D) {
                return result;
            }
            // Fires each contact whose time lies in (previous, now] of the loop, wrapping at its end.
            double from = (previousTick - loopStartTick) % length;
            double to = (entity.tickCount - loopStartTick) % length;
            for (double time : times) {
                if (from <= to ? time > from && time <= to : time > from || time <= to) {
                    onContact.run();
                }
            }
            return result;
        }
    }
}
