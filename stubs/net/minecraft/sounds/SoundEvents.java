// Stand-in for Minecraft's SoundEvents (the game is not available here): the sounds played, by their ids.
package net.minecraft.sounds;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the few sounds listed here are declared and registered, while the game's class declares its
 * full set, so any other sound constant does not exist in this stub; the goat horn list likewise
 * holds just two calls, where the game has eight.
 */
public final class SoundEvents {
    public static final SoundEvent GENERIC_EAT = register("entity.generic.eat").value();
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep").value();
    public static final SoundEvent PLAYER_ATTACK_STRONG = register("entity.player.attack.strong").value();
    public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit").value();
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback").value();
    public static final SoundEvent HOGLIN_ATTACK = register("entity.hoglin.attack").value();
    public static final SoundEvent HOGLIN_STEP = register("entity.hoglin.step").value();
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land").value();
    public static final SoundEvent IRON_GOLEM_DAMAGE = register("entity.iron_golem.damage").value();
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = register("block.iron_trapdoor.close").value();
    public static final SoundEvent IRON_TRAPDOOR_OPEN = register("block.iron_trapdoor.open").value();
    public static final SoundEvent FROG_STEP = register("entity.frog.step").value();
    public static final SoundEvent FOX_BITE = register("entity.fox.bite").value();
    public static final SoundEvent CHAIN_PLACE = register("block.chain.place").value();
    public static final SoundEvent CHAIN_BREAK = register("block.chain.break").value();
    public static final SoundEvent ZOMBIE_STEP = register("entity.zombie.step").value();
    public static final SoundEvent WARDEN_STEP = register("entity.warden.step").value();
    public static final SoundEvent TADPOLE_HURT = register("entity.tadpole.hurt").value();
    public static final SoundEvent TADPOLE_GROW_UP = register("entity.tadpole.grow_up").value();
    public static final SoundEvent TADPOLE_DEATH = register("entity.tadpole.death").value();
    public static final SoundEvent SLIME_BLOCK_HIT = register("block.slime_block.hit").value();
    public static final SoundEvent SLIME_BLOCK_FALL = register("block.slime_block.fall").value();
    public static final SoundEvent SHIELD_BLOCK = register("item.shield.block").value();
    public static final SoundEvent MUD_STEP = register("block.mud.step").value();
    public static final SoundEvent MUD_PLACE = register("block.mud.place").value();
    public static final SoundEvent MUD_HIT = register("block.mud.hit").value();
    public static final SoundEvent GRASS_STEP = register("block.grass.step").value();
    public static final SoundEvent GRAVEL_STEP = register("block.gravel.step").value();
    public static final SoundEvent STONE_STEP = register("block.stone.step").value();
    public static final SoundEvent HORSE_SADDLE = register("entity.horse.saddle").value();
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport").value();
    public static final SoundEvent ARROW_HIT = register("entity.arrow.hit").value();
    public static final SoundEvent EVOKER_CAST_SPELL = register("entity.evoker.cast_spell").value();
    public static final SoundEvent GENERIC_DRINK = register("entity.generic.drink").value();
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot").value();
    public static final SoundEvent RAVAGER_ROAR = register("entity.ravager.roar").value();
    public static final SoundEvent GRASS_FALL = register("block.grass.fall").value();
    public static final SoundEvent GRAVEL_FALL = register("block.gravel.fall").value();
    public static final SoundEvent STONE_FALL = register("block.stone.fall").value();
    public static final SoundEvent MUD_FALL = register("block.mud.fall").value();
    public static final SoundEvent HOGLIN_ANGRY = register("entity.hoglin.angry").value();
    public static final SoundEvent HORSE_BREATHE = register("entity.horse.breathe").value();
    public static final SoundEvent MACE_SMASH_GROUND = register("item.mace.smash_ground").value();
    public static final SoundEvent FLINTANDSTEEL_USE = register("item.flintandsteel.use").value();
    public static final SoundEvent CANDLE_EXTINGUISH = register("block.candle.extinguish").value();
    public static final SoundEvent TOTEM_USE = register("item.totem.use").value();
    public static final SoundEvent HOE_TILL = register("item.hoe.till").value();
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = register("entity.generic.explode");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = register("item.armor.equip_leather");
    /** The goat horn's calls; the mod plays the first two. */
    public static final List<Holder.Reference<SoundEvent>> GOAT_HORN_SOUND_VARIANTS =
            List.of(register("item.goat_horn.sound.0"), register("item.goat_horn.sound.1"));

    private SoundEvents() {
    }

    private static Holder.Reference<SoundEvent> register(String id) {
        ResourceLocation location = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
    }
}
