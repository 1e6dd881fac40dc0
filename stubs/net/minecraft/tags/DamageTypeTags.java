// Stand-in for Minecraft's DamageTypeTags (the game is not available here): the game's damage type tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only four tags here; the game's class declares many more, such as fire and explosion tags.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.game(Registries.DAMAGE_TYPE, "is_projectile",
            "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");

    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.game(Registries.DAMAGE_TYPE, "bypasses_invulnerability",
            "out_of_world", "generic_kill");
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.game(Registries.DAMAGE_TYPE, "bypasses_armor",
            "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath", "starve", "fall",
            "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border");
    public static final TagKey<DamageType> NO_KNOCKBACK = TagKey.game(Registries.DAMAGE_TYPE, "no_knockback",
            "explosion", "player_explosion", "bad_respawn_point", "in_fire", "lightning_bolt", "on_fire", "lava", "hot_floor",
            "in_wall", "cramming", "drown", "starve", "cactus", "fall", "fly_into_wall", "out_of_world", "generic", "magic",
            "wither", "dragon_breath", "dry_out", "sweet_berry_bush", "freeze", "stalagmite", "outside_border", "generic_kill",
            "campfire");

    private DamageTypeTags() {
    }
}
