// Stand-in for Minecraft's DamageSources (the game is not available here): the damage sources the mod
// and the stand-in's own effects, commands and combat use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Only eleven sources and a no-argument constructor; the game's class takes the world's registry
 * access and offers many more.
 */
public class DamageSources {
    private static final Holder<DamageType> GENERIC = register("generic", "generic");
    private static final Holder<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    private static final Holder<DamageType> MAGIC = register("magic", "magic");
    private static final Holder<DamageType> WITHER = register("wither", "wither");
    private static final Holder<DamageType> FALL = register("fall", "fall");
    private static final Holder<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    private static final Holder<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    private static final Holder<DamageType> ARROW = register("arrow", "arrow");
    private static final Holder<DamageType> TRIDENT = register("trident", "trident");
    private static final Holder<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic");
    private static final Holder<DamageType> DROWN = register("drown", "drown");

    /**
     * Registers its types at class load; in the game, damage types are data-driven and loaded from
     * data packs rather than registered here.
     */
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

    public DamageSource fall() {
        return new DamageSource(FALL);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource drown() {
        return new DamageSource(DROWN);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity shooter) {
        return new DamageSource(ARROW, arrow, shooter);
    }

    public DamageSource trident(Entity trident, Entity thrower) {
        return new DamageSource(TRIDENT, trident, thrower);
    }

    public DamageSource indirectMagic(Entity source, Entity caster) {
        return new DamageSource(INDIRECT_MAGIC, source, caster);
    }
}
