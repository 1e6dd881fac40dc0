package example;

import com.ixlaro.IxlaRo;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The game's and the loader's part: loads the mod once per process as the loader does, builds a
 * server with a flat overworld (grass at y=64, a pool of water 3 deep at x and z 4..7), logs one
 * player in, and runs the lines that player types.
 */
public final class Game {
    private static boolean modLoaded;
    /** The brewing recipes, vanilla's and the mod's, as a brewing stand reads them. */
    private static PotionBrewing potionBrewing;

    private final MinecraftServer server;
    private final ServerPlayer player;

    public Game(Consumer<String> output) {
        loadMod();
        server = new MinecraftServer(output);
        ServerLevel level = server.overworld();
        for (int x = 4; x <= 7; x++) {
            for (int z = 4; z <= 7; z++) {
                for (int y = 62; y <= 64; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState(), 3);
                }
            }
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        player = new ServerPlayer(server, level, "Dev", 2);
        player.setPos(0.5, 65.0, 0.5);
        level.addFreshEntity(player);
        server.getPlayerList().add(player);
        server.show("Dev joined the game");
    }

    /**
     * Constructs the mod with a mod bus, posts one RegisterEvent per registry on that bus, then the
     * loader's later mod-bus events and the game's brewing registration.
     */
    private static synchronized void loadMod() {
        if (modLoaded) {
            return;
        }
        // The game's own entries come first, as its bootstrap does.
        List.of(Attributes.ARMOR, NeoForgeMod.SWIM_SPEED, MobEffects.POISON, Blocks.AIR, Items.STICK, EntityType.PIG, Potions.AWKWARD);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new IxlaRo(modBus, new ModContainer("ixlaro"));
        for (ResourceLocation registry : new ArrayList<>(BuiltInRegistries.REGISTRY.keySet())) {
            modBus.post(new RegisterEvent(ResourceKey.createRegistryKey(registry)));
        }
        // After registration, as the loader does: attributes and spawn rules of the new entity
        // types, payload handlers, and (this process is also the client) menu screens.
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        PotionBrewing.Builder brewingBuilder = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewingBuilder));
        potionBrewing = brewingBuilder.build();
        Language.getInstance().load("ixlaro");
        modLoaded = true;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** One line as the player types it: an action of their own, or a command without the slash. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "jump" -> jump();
                case "sprint" -> {
                    boolean on = words.length > 1 && words[1].equals("on");
                    player.setSprinting(on);
                    server.show("Dev " + (on ? "starts" : "stops") + " sprinting");
                }
                case "mine" -> mine(BlockPos.containing(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                case "look" -> look();
                default -> server.getCommands().getDispatcher().execute(line.trim(), player.createCommandSourceStack());
            }
        } catch (CommandSyntaxException e) {
            server.show(e.getMessage());
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            server.show("Usage: mine <x> <y> <z>");
        }
    }

    private void jump() {
        if (!player.onGround()) {
            server.show("Dev is not on the ground");
            return;
        }
        player.jumpFromGround();
        server.show(String.format(Locale.ROOT, "Dev jumps (upward speed %.2f)", player.getDeltaMovement().y));
    }

    /** Holds the attack key on a block: ticks the world for as long as mining takes, then breaks it. */
    private void mine(BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        String name = state.getBlock().getName().getString();
        if (!state.blocksMotion()) {
            server.show("There is no block to mine at " + pos);
            return;
        }
        float speed = player.getDigSpeed(state, pos);
        if (speed <= 0.0F) {
            server.show("Dev can't mine " + name);
            return;
        }
        int ticks = (int) Math.ceil(state.getBlock().defaultDestroyTime() * 30.0F / speed);
        server.show(String.format(Locale.ROOT, "Dev mines %s at speed %.2f (%d ticks)", name, speed, ticks));
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
        player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        server.show(name + " broken at " + pos);
    }

    /** The living entities within 32 blocks, nearest first, as the player sees them. */
    private void look() {
        List<LivingEntity> seen = player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(32.0));
        seen.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(player)));
        for (LivingEntity entity : seen) {
            StringBuilder text = new StringBuilder(String.format(Locale.ROOT, "#%d %s at %s health %.1f/%.1f",
                    entity.getId(), entity.getName().getString(), entity.position(), entity.getHealth(), entity.getMaxHealth()));
            if (!entity.getActiveEffects().isEmpty()) {
                text.append(" effects ").append(entity.getActiveEffects());
            }
            if (entity.isSprinting()) {
                text.append(" sprinting");
            }
            if (entity.isCurrentlyGlowing()) {
                text.append(" glowing");
            }
            if (entity.isInWater()) {
                text.append(" in water");
            }
            server.show(text.toString());
        }
    }
}
