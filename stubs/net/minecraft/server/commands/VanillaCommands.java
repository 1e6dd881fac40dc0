// Stand-in for the game's own commands (the game is not available here): effect, give, summon, kill,
// tp <targets> <x y z>, ride <targets> mount <vehicle>, attribute <targets> <id> [base] get, tick <n>, setblock, fill, fillbiome, data get block, time,
// difficulty and gamerule, in the plainest form that lets a player try the mod from the terminal. Targets are @s,
// @p, @e, @e[type=<id>] or an entity's number; coordinates are plain numbers.
package net.minecraft.server.commands;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Registers every command on the dispatcher at permission level 2, and the handlers turn their
 * words into registry entries, numbers and entities through entry, number and targets, which throw
 * CommandSyntaxException on a bad word, before reporting through sendSuccess.
 */
public final class VanillaCommands {
    private VanillaCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(literal("effect").requires(s -> s.hasPermission(2))
                .then(literal("give").then(argument("targets", word()).then(argument("effect", word())
                        .executes(c -> giveEffect(c, 30, 0))
                        .then(argument("seconds", integer(1, 1000000))
                                .executes(c -> giveEffect(c, getInteger(c, "seconds"), 0))
                                .then(argument("amplifier", integer(0, 255))
                                        .executes(c -> giveEffect(c, getInteger(c, "seconds"), getInteger(c, "amplifier"))))))))
                .then(literal("clear").then(argument("targets", word()).executes(c -> clearEffects(c, null))
                        .then(argument("effect", word()).executes(c -> clearEffects(c, entry(BuiltInRegistries.MOB_EFFECT, getString(c, "effect"))))))));
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("targets", word()).then(argument("item", word()).executes(c -> give(c, 1))
                        .then(argument("count", integer(1, 6400)).executes(c -> give(c, getInteger(c, "count")))))));
        dispatcher.register(literal("enchant").requires(s -> s.hasPermission(2))
                .then(argument("targets", word()).then(argument("enchantment", word()).executes(c -> enchant(c, 1))
                        .then(argument("level", integer(0, 255)).executes(c -> enchant(c, getInteger(c, "level")))))));
        dispatcher.register(literal("summon").requires(s -> s.hasPermission(2))
                .then(argument("entity", word()).executes(c -> summon(c, false))
                        .then(argument("x", word()).then(argument("y", word()).then(argument("z", word()).executes(c -> summon(c, true)))))));
        dispatcher.register(literal("kill").requires(s -> s.hasPermission(2)).executes(c -> kill(c, List.of(c.getSource().getEntity())))
                .then(argument("targets", word()).executes(c -> kill(c, targets(c)))));
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(2))
                .then(argument("targets", word()).then(argument("x", word()).then(argument("y", word()).then(argument("z", word())
                        .executes(c -> teleport(c, targets(c))))))));
        dispatcher.register(literal("ride").requires(s -> s.hasPermission(2))
                .then(argument("targets", word()).then(literal("mount").then(argument("vehicle", word()).executes(VanillaCommands::ride)))));
        dispatcher.register(literal("attribute").requires(s -> s.hasPermission(2))
                .then(argument("targets", word()).then(argument("attribute", word()).then(literal("get").executes(c -> attribute(c, false)))
                        .then(literal("base").then(literal("get").executes(c -> attribute(c, true)))))));
        dispatcher.register(literal("tick").requires(s -> s.hasPermission(2))
                .then(argument("ticks", integer(1, 72000)).executes(VanillaCommands::tick)));
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("x", word()).then(argument("y", word()).then(argument("z", word()).then(argument("block", word())
                        .executes(c -> fill(c, "x", "y", "z", "x", "y", "z")))))));
        dispatcher.register(literal("fill").requires(s -> s.hasPermission(2)).then(box(argument("block", word())
                .executes(c -> fill(c, "x1", "y1", "z1", "x2", "y2", "z2")))));
        dispatcher.register(literal("fillbiome").requires(s -> s.hasPermission(2)).then(box(argument("biome", word())
                .executes(VanillaCommands::fillBiome))));
        dispatcher.register(literal("data").requires(s -> s.hasPermission(2)).then(literal("get").then(literal("block")
                .then(argument("x", word()).then(argument("y", word()).then(argument("z", word()).executes(VanillaCommands::dataGetBlock)))))));
        dispatcher.register(literal("time").requires(s -> s.hasPermission(2))
                .then(literal("set").then(argument("time", word()).executes(c -> setTime(c, false))))
                .then(literal("add").then(argument("time", word()).executes(c -> setTime(c, true)))));
        dispatcher.register(literal("difficulty").requires(s -> s.hasPermission(2))
                .then(argument("difficulty", word()).executes(VanillaCommands::difficulty)));
        dispatcher.register(literal("gamerule").requires(s -> s.hasPermission(2))
                .then(argument("rule", word()).then(argument("value", word()).executes(VanillaCommands::gameRule))));
    }

    /** The six corner coordinates x1 y1 z1 x2 y2 z2, then the given argument. */
    private static ArgumentBuilder<CommandSourceStack, ?> box(ArgumentBuilder<CommandSourceStack, ?> last) {
        for (String name : List.of("z2", "y2", "x2", "z1", "y1", "x1")) {
            last = argument(name, word()).then(last);
        }
        return last;
    }

    private static int fill(CommandContext<CommandSourceStack> c, String x1, String y1, String z1, String x2, String y2, String z2)
            throws CommandSyntaxException {
        BlockState state = entry(BuiltInRegistries.BLOCK, getString(c, "block")).value().defaultBlockState();
        int count = 0;
        // The game refuses a fill whose volume is over the commandModificationBlockLimit rule
        // (32768 by default); here any box is filled, with one setBlock per block.
        for (BlockPos pos : BlockPos.betweenClosed(position(c, x1, y1, z1), position(c, x2, y2, z2))) {
            c.getSource().getLevel().setBlock(pos, state, 3);
            count++;
        }
        int filled = count;
        c.getSource().sendSuccess(() -> Component.literal("Placed " + filled + " " + state.getBlock().getName().getString()), true);
        return count;
    }

    private static int fillBiome(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerLevel level = c.getSource().getLevel();
        ResourceKey<Biome> biome = entry(level.registryAccess().registryOrThrow(Registries.BIOME), getString(c, "biome")).unwrapKey().orElseThrow();
        // Biomes are kept per 4x4x4 cell, so every fourth block covers the box.
        BlockPos from = position(c, "x1", "y1", "z1");
        BlockPos to = position(c, "x2", "y2", "z2");
        for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()) + 3; x += 4) {
            for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()) + 3; y += 4) {
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()) + 3; z += 4) {
                    level.setBiome(new BlockPos(x, y, z), biome);
                }
            }
        }
        c.getSource().sendSuccess(() -> Component.literal("Biome set to " + biome.location() + " between " + from.toShortString()
                + " and " + to.toShortString()), true);
        return 1;
    }

    /** What a block entity keeps, as it saves it (a chest's loot table, a spawner's settings). */
    private static int dataGetBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos pos = position(c, "x", "y", "z");
        BlockEntity blockEntity = c.getSource().getLevel().getBlockEntity(pos);
        if (blockEntity == null) {
            throw new CommandSyntaxException("The target block is not a block entity");
        }
        CompoundTag data = blockEntity.saveWithoutMetadata(c.getSource().getLevel().registryAccess());
        c.getSource().sendSuccess(() -> Component.literal(pos.toShortString() + " has the following block data: " + data), false);
        return 1;
    }

    private static int setTime(CommandContext<CommandSourceStack> c, boolean add) throws CommandSyntaxException {
        ServerLevel level = c.getSource().getLevel();
        String text = getString(c, "time");
        long time = switch (text) {
            case "day" -> 1000L;
            case "noon" -> 6000L;
            case "night" -> 13000L;
            case "midnight" -> 18000L;
            // The game also takes a number with a unit, such as 1d, 20s or 100t; here any word
            // other than the four names must be a plain number.
            default -> (long) number(c, "time");
        };
        level.setDayTime(add ? level.getDayTime() + time : time);
        c.getSource().sendSuccess(() -> Component.literal("Set the time to " + level.getDayTime()), true);
        return (int) level.getDayTime();
    }

    private static int difficulty(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String name = getString(c, "difficulty");
        for (Difficulty difficulty : Difficulty.values()) {
            if (difficulty.name().equalsIgnoreCase(name)) {
                c.getSource().getLevel().setDifficulty(difficulty);
                c.getSource().sendSuccess(() -> Component.literal("The difficulty has been set to " + name.toLowerCase()), true);
                return 1;
            }
        }
        throw new CommandSyntaxException("Invalid difficulty '" + name + "'");
    }

    private static int gameRule(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        GameRules.Key rule = GameRules.RULES.get(getString(c, "rule"));
        String value = getString(c, "value");
        // Only true or false is taken here, while the game also takes whole numbers for integer
        // rules and reports the current value when none is given.
        if (rule == null || !value.matches("true|false")) {
            throw new CommandSyntaxException("Unknown game rule or value: " + getString(c, "rule") + " " + value);
        }
        c.getSource().getLevel().getGameRules().set(rule, Boolean.parseBoolean(value));
        c.getSource().sendSuccess(() -> Component.literal("Gamerule " + rule + " is now set to: " + value), true);
        return 1;
    }

    private static BlockPos position(CommandContext<CommandSourceStack> c, String x, String y, String z) throws CommandSyntaxException {
        return BlockPos.containing(number(c, x), number(c, y), number(c, z));
    }

    private static int giveEffect(CommandContext<CommandSourceStack> c, int seconds, int amplifier) throws CommandSyntaxException {
        Holder<MobEffect> effect = entry(BuiltInRegistries.MOB_EFFECT, getString(c, "effect"));
        int applied = 0;
        for (Entity target : targets(c)) {
            if (target instanceof LivingEntity living && living.addEffect(new MobEffectInstance(effect, seconds * 20, amplifier), c.getSource().getEntity())) {
                applied++;
                c.getSource().sendSuccess(() -> Component.literal("Applied effect " + effect.value().getDisplayName().getString() + " to " + living.label()), true);
            }
        }
        if (applied == 0) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        return applied;
    }

    private static int clearEffects(CommandContext<CommandSourceStack> c, Holder<MobEffect> effect) throws CommandSyntaxException {
        int cleared = 0;
        for (Entity target : targets(c)) {
            if (target instanceof LivingEntity living) {
                List<Holder<MobEffect>> present = new ArrayList<>();
                living.getActiveEffects().forEach(instance -> present.add(instance.getEffect()));
                for (Holder<MobEffect> holder : present) {
                    if ((effect == null || holder.is(effect)) && living.removeEffect(holder)) {
                        cleared++;
                    }
                }
            }
        }
        if (cleared == 0) {
            throw new CommandSyntaxException("No effect was removed");
        }
        int count = cleared;
        c.getSource().sendSuccess(() -> Component.literal("Removed " + count + " effect(s)"), true);
        return cleared;
    }

    /** The item may carry one component in the game's syntax: {@code minecraft:potion[potion_contents={potion:"minecraft:awkward"}]}. */
    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        String[] parts = getString(c, "item").split("\\[", 2);
        Item item = entry(BuiltInRegistries.ITEM, parts[0]).value();
        Holder<Potion> potion = null;
        if (parts.length > 1) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:minecraft:)?potion_contents=\\{potion:\"?([^\"}]+)\"?}]").matcher(parts[1]);
            if (!m.matches()) {
                throw new CommandSyntaxException("Unknown or malformed item components: [" + parts[1]);
            }
            potion = entry(BuiltInRegistries.POTION, m.group(1));
        }
        for (Entity target : targets(c)) {
            if (target instanceof ServerPlayer player) {
                ItemStack stack = new ItemStack(item, count);
                if (potion != null) {
                    stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
                }
                // The game drops whatever does not fit into the inventory as an item entity; here
                // the result of add is not used.
                player.getInventory().add(stack);
                c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + item.getName().getString() + "] to " + player.getName().getString()), true);
            }
        }
        return count;
    }

    /** Enchants the item in each target's main hand, up to the enchantment's highest level. */
    private static int enchant(CommandContext<CommandSourceStack> c, int level) throws CommandSyntaxException {
        Holder<Enchantment> enchantment = entry(c.getSource().getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT),
                getString(c, "enchantment"));
        // The game also fails for a target whose item cannot take this enchantment or already has
        // a conflicting one; here only the maximum level and an empty hand are checked.
        if (level > enchantment.value().maxLevel()) {
            throw new CommandSyntaxException(level + " is higher than the maximum level of " + enchantment.value().maxLevel() + " supported by that enchantment");
        }
        int enchanted = 0;
        for (Entity target : targets(c)) {
            if (target instanceof LivingEntity living && !living.getMainHandItem().isEmpty()) {
                living.getMainHandItem().enchant(enchantment, level);
                enchanted++;
                c.getSource().sendSuccess(() -> Component.literal("Applied enchantment " + enchantment.value().description().getString()
                        + " " + level + " to " + living.label() + "'s item"), true);
            }
        }
        if (enchanted == 0) {
            throw new CommandSyntaxException("No target is holding an item");
        }
        return enchanted;
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        EntityType<?> type = entry(BuiltInRegistries.ENTITY_TYPE, getString(c, "entity")).value();
        ServerLevel level = c.getSource().getLevel();
        Entity entity = type.create(level);
        if (entity == null) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        Entity source = c.getSource().getEntity();
        if (at) {
            entity.setPos(number(c, "x"), number(c, "y"), number(c, "z"));
        } else {
            entity.setPos(source.getX(), source.getY(), source.getZ());
        }
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null);
        }
        level.addFreshEntityWithPassengers(entity);
        c.getSource().sendSuccess(() -> Component.literal("Summoned new " + entity.label() + " at " + entity.position()), true);
        return 1;
    }

    private static int kill(CommandContext<CommandSourceStack> c, List<Entity> targets) {
        for (Entity target : targets) {
            if (target instanceof LivingEntity living) {
                living.kill();
            } else {
                target.discard();
            }
        }
        c.getSource().sendSuccess(() -> Component.literal("Killed " + targets.size() + " entities"), true);
        return targets.size();
    }

    private static int teleport(CommandContext<CommandSourceStack> c, List<Entity> targets) throws CommandSyntaxException {
        double x = number(c, "x");
        double y = number(c, "y");
        double z = number(c, "z");
        for (Entity target : targets) {
            target.setPos(x, y, z);
            c.getSource().sendSuccess(() -> Component.literal("Teleported " + target.getName().getString() + " to " + target.position()), true);
        }
        return targets.size();
    }

    /** Puts one entity on another, as the game's ride command does (forced, so any vehicle takes it); the mount shows. */
    private static int ride(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Entity rider = targets(c).get(0);
        Entity vehicle = targets(c, "vehicle").get(0);
        if (rider.isPassenger() || vehicle instanceof ServerPlayer || !rider.startRiding(vehicle, true)) {
            throw new CommandSyntaxException(rider.getName().getString() + " can't mount " + vehicle.getName().getString());
        }
        return 1;
    }

    private static int attribute(CommandContext<CommandSourceStack> c, boolean base) throws CommandSyntaxException {
        Holder<Attribute> attribute = entry(BuiltInRegistries.ATTRIBUTE, getString(c, "attribute"));
        Entity target = targets(c).get(0);
        AttributeInstance instance = target instanceof LivingEntity living ? living.getAttribute(attribute) : null;
        if (instance == null) {
            throw new CommandSyntaxException("Entity " + target.getName().getString() + " has no attribute " + getString(c, "attribute"));
        }
        String name = Component.translatable(attribute.value().getDescriptionId()).getString();
        // The game's get also takes an optional scale and returns the value times that scale; here
        // there is no scale, and the result is the value cut to an int.
        double value = base ? instance.getBaseValue() : instance.getValue();
        c.getSource().sendSuccess(() -> Component.literal((base ? "Base value" : "Value") + " of attribute " + name + " for "
                + target.getName().getString() + " is " + Math.round(value * 1000.0) / 1000.0), false);
        return (int) value;
    }

    private static int tick(CommandContext<CommandSourceStack> c) {
        int ticks = getInteger(c, "ticks");
        // The game's tick command has query, rate, step, freeze, unfreeze and sprint subcommands;
        // here tick <n> runs n whole server ticks at once, inside the command, through tickServer.
        for (int i = 0; i < ticks; i++) {
            c.getSource().getServer().tickServer();
        }
        c.getSource().sendSuccess(() -> Component.literal("Ran " + ticks + " ticks (game time " + c.getSource().getLevel().getGameTime() + ")"), false);
        return ticks;
    }

    private static <T> Holder<T> entry(Registry<T> registry, String id) throws CommandSyntaxException {
        try {
            return registry.getHolder(ResourceLocation.parse(id)).orElseThrow(() -> new IllegalArgumentException(id));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Can't find element '" + id + "' of type '" + registry.key().location() + "'");
        }
    }

    private static double number(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        String text = getString(c, name);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a number for " + name + ", found '" + text + "'");
        }
    }

    private static List<Entity> targets(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        return targets(c, "targets");
    }

    private static List<Entity> targets(CommandContext<CommandSourceStack> c, String argument) throws CommandSyntaxException {
        String selector = getString(c, argument);
        CommandSourceStack source = c.getSource();
        List<Entity> found = new ArrayList<>();
        for (Entity entity : source.getLevel().getAllEntities()) {
            boolean matches;
            if (selector.equals("@s")) {
                matches = entity == source.getEntity();
            } else if (selector.equals("@e")) {
                matches = true;
            } else if (selector.startsWith("@e[type=") && selector.endsWith("]")) {
                ResourceLocation type = ResourceLocation.parse(selector.substring(8, selector.length() - 1));
                matches = type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
            } else if (selector.equals("@p")) {
                matches = entity instanceof ServerPlayer;
            } else {
                // The game reads a plain word as a player name or a UUID, not as an entity's
                // numeric id.
                matches = String.valueOf(entity.getId()).equals(selector);
            }
            if (matches && entity.isAlive()) {
                found.add(entity);
            }
        }
        if (selector.equals("@p") && !found.isEmpty()) {
            found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(source.getEntity())));
            found = found.subList(0, 1);
        }
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return found;
    }
}
