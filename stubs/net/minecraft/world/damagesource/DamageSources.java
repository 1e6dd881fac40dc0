// Stand-in for Minecraft's DamageSources (the game is not available here): the damage sources the mod
// and the stand-in's own effects and commands use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class DamageSources {
    private static final Holder<DamageType> GENERIC = register("generic", "generic");
    private static final Holder<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    private static final Holder<DamageType> MAGIC = register("magic", "magic");
    private static final Holder<DamageType> WITHER = register("wither", "wither");

    private static Holder<DamageType> register(String name, String msgId) {
        return Registry.registerForHolder(BuiltInRegistries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name), new DamageType(msgId));
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC);
    }

    public DamageSource genericKill() {
        return new DamageSource(GENERIC_KILL);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC);
    }

    public DamageSource wither() {
        return new DamageSource(WITHER);
    }
}
