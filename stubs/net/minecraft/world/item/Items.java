// Stand-in for Minecraft's Items (the game is not available here): a few vanilla items for play.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Unlike Minecraft, where apples, the cooked meats, pufferfish and spider eyes are food, this
     * stub gives them no food properties, so none can be eaten.
     */
    public static final Item APPLE = register("apple");
    public static final Item ARROW = register("arrow");
    public static final Item BOOK = register("book");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item COOKED_CHICKEN = register("cooked_chicken");
    public static final Item COOKED_MUTTON = register("cooked_mutton");
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop");
    public static final Item COOKED_RABBIT = register("cooked_rabbit");
    /**
     * A plain Item in this stub, so unlike Minecraft's flint and steel it lights nothing when
     * used; only its 64 durability matches.
     */
    public static final Item FLINT_AND_STEEL = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("flint_and_steel"), new Item(new Item.Properties().durability(64)));
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item GLOWSTONE_DUST = register("glowstone_dust");
    /** Its attack damage is the sword's 3 and iron's bonus 2, at the sword's speed. */
    public static final Item IRON_SWORD = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("iron_sword"),
            new Item(new Item.Properties().attributes(SwordItem.weaponAttributes(3 + 2.0F, -2.4F))));
    public static final Item OAK_LOG = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("oak_log"), new BlockItem(Blocks.OAK_LOG, new Item.Properties()));
    public static final Item POTION = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("potion"), new Item(new Item.Properties().stacksTo(1)));
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item REDSTONE = register("redstone");
    public static final Item SADDLE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("saddle"), new Item(new Item.Properties().stacksTo(1)));
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item STICK = register("stick");

    private Items() {
    }

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
