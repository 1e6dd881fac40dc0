/*
 * Registers each mod sound through one helper, so every field is a holder for a variable-range
 * SoundEvent whose id is the given path in the ixlaro namespace. The holders can be played only
 * after SOUND_EVENTS has been attached to the mod event bus and the sound registry event has bound
 * them.
 */
package com.ixlaro;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events under the "ixlaro" namespace; each id is the field name in lower case, e.g.
 * ixlaro:mudsnout_charge_launch. Their range grows with the volume they are played at.
 */
public final class ModSoundEvents {
    private ModSoundEvents() {
    }

    /**
     * One register holds every sound below; none of them exists until the sound event registry
     * fires.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(Registries.SOUND_EVENT, "ixlaro");

    /**
     * The id comes from the string argument, not the field name, so renaming a field alone leaves
     * the id unchanged.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BOG_TOAD_DEATH_DEEP = register("bog_toad_death_deep");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOG_TOAD_HURT_DEEP_A = register("bog_toad_hurt_deep_a");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOG_TOAD_IDLE_DEEP_A = register("bog_toad_idle_deep_a");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_AMBIENT = register("mudsnout_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_BABY_AMBIENT = register("mudsnout_baby_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_BABY_DEATH = register("mudsnout_baby_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_BABY_HURT = register("mudsnout_baby_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_CHARGE_LAUNCH = register("mudsnout_charge_launch");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_CHARGE_SNORT_FIRST = register("mudsnout_charge_snort_first");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_CHARGE_SNORT_SECOND = register("mudsnout_charge_snort_second");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_DEATH = register("mudsnout_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUDSNOUT_HURT = register("mudsnout_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> OGRE_TRAPPER_DEATH = register("ogre_trapper_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> OGRE_TRAPPER_HURT = register("ogre_trapper_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> OGRE_TRAPPER_IDLE = register("ogre_trapper_idle");
    public static final DeferredHolder<SoundEvent, SoundEvent> PLAGUE_OGRE_DEATH = register("plague_ogre_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> PLAGUE_OGRE_HURT = register("plague_ogre_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> PLAGUE_OGRE_IDLE = register("plague_ogre_idle");

    /**
     * With variable range the audible distance comes from the playback volume: 16 blocks at volume
     * 1 or less, and 16 times the volume above that, e.g. 32 blocks at volume 2.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        // The lambda captures name, so each supplier builds its own event with its own id when
        // registration runs.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("ixlaro", name)));
    }
}
