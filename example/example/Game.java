package example;

import com.ixlaro.IxlaRo;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Vector3f;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.util.GeckoLibUtil;
import top.theillusivec4.curios.api.CuriosApi;
import optional.AttributeMods;
import optional.Jei;

/**
 * The game's and the loader's part: loads the mod once per process as the loader does, builds a
 * server with a flat overworld (grass at y=64, a pool of water 3 deep at x and z 4..7), logs one
 * player in, and runs the lines that player types.
 */
public final class Game {
    private static ModContainer modContainer;
    /** The brewing recipes, vanilla's and the mod's, as a brewing stand reads them. */
    private static PotionBrewing potionBrewing;

    private final MinecraftServer server;
    private final ServerPlayer player;

    public Game(Consumer<String> output) {
        this(output, Path.of("config"));
    }

    /** The mod's config files (ixlaro-common.toml, ixlaro-client.toml) are read from configDir. */
    public Game(Consumer<String> output, Path configDir) {
        loadMod();
        modContainer.loadConfigs(configDir);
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
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(server, level, "Dev", 2);
        player.setPos(0.5, 65.0, 0.5);
        level.addFreshEntity(player);
        server.getPlayerList().add(player);
        server.show("Dev joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Minecraft.getInstance().connect(player);
        // JEI (when present) loads its plugins as the client joins a world.
        if (ModList.get().isLoaded("jei")) {
            Jei.start(IxlaRo.class, server::show);
        }
    }

    /**
     * Constructs the mod with a mod bus, posts one RegisterEvent per registry on that bus, then the
     * loader's later mod-bus events and the game's brewing registration.
     */
    private static synchronized void loadMod() {
        if (modContainer != null) {
            return;
        }
        // The game's own entries come first, as its bootstrap does.
        List.of(Attributes.ARMOR, NeoForgeMod.SWIM_SPEED, MobEffects.POISON, Blocks.AIR, Items.STICK, EntityType.PIG, Potions.AWKWARD,
                StructurePlacementType.RANDOM_SPREAD);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer("ixlaro");
        new IxlaRo(modBus, container);
        // The optional mods present (ModList, from -Dmods=...) load beside it.
        AttributeMods.load(modBus);
        for (ResourceLocation registry : new ArrayList<>(BuiltInRegistries.REGISTRY.keySet())) {
            modBus.post(new RegisterEvent(ResourceKey.createRegistryKey(registry)));
        }
        // After registration, as the loader does: attributes and spawn rules of the new entity
        // types, payload handlers, and (this process is also the client) menu screens.
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new EntityAttributeModificationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().hud));
        modBus.post(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        PotionBrewing.Builder brewingBuilder = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewingBuilder));
        potionBrewing = brewingBuilder.build();
        Language.getInstance().load("ixlaro");
        modContainer = container;
    }

    /** At the end of input the player logs out and the server stops, as the game's does when it shuts down. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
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
                case "block" -> {
                    // What the debug screen shows for a targeted block: its id and properties.
                    BlockPos pos = BlockPos.containing(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    server.show("Block at " + pos + ": " + player.level().getBlockState(pos));
                }
                case "hold" -> {
                    player.getInventory().selected = Integer.parseInt(words[1]);
                    ItemStack held = player.getMainHandItem();
                    // A worn item shows its durability bar.
                    server.show("Dev holds " + describe(held) + (held.getDamageValue() > 0
                            ? " (durability " + (held.getMaxDamage() - held.getDamageValue()) + "/" + held.getMaxDamage() + ")" : ""));
                }
                case "sneak" -> {
                    boolean on = words.length > 1 && words[1].equals("on");
                    player.setShiftKeyDown(on);
                    server.show("Dev " + (on ? "starts" : "stops") + " sneaking");
                }
                case "attack" -> {
                    Entity target = entity(words[1]);
                    if (player.getVehicle() != null) {
                        // Riding, the click goes through the attack key as the game's does: the mod may take it
                        // first (the boar's headbutt), else the client's input hits what the crosshair is on.
                        Minecraft client = Minecraft.getInstance();
                        client.level.sync();
                        client.crosshairPickEntity = client.level.getEntity(target.getId());
                        server.show("Dev clicks attack, aiming at " + target.label());
                        click(client.options.keyAttack);
                        client.crosshairPickEntity = null;
                    } else {
                        server.show("Dev attacks " + target.label());
                        player.attack(target);
                    }
                }
                case "key" -> {
                    // The key is held or let go (a press is also a click), then the client ticks and reads it.
                    KeyMapping key = List.of(Minecraft.getInstance().options.keyMappings).stream()
                            .filter(mapping -> mapping.getName().equals("key." + words[1])).findFirst().orElse(null);
                    if (key == null) {
                        server.show("No key " + words[1] + " (attack, use, jump, sprint)");
                        return;
                    }
                    boolean down = words[2].equals("down");
                    key.press(down);
                    server.show("Dev " + (down ? "presses" : "lets go of") + " the " + words[1] + " key");
                    Minecraft.getInstance().tick();
                }
                case "tooltip" -> {
                    // What hovering the held item shows, as the client builds it from its copy of the item.
                    Minecraft client = Minecraft.getInstance();
                    client.level.sync();
                    if (client.player.getMainHandItem().isEmpty()) {
                        server.show("Dev holds nothing");
                    } else {
                        client.player.getMainHandItem().getTooltipLines(Item.TooltipContext.EMPTY, client.player, TooltipFlag.NORMAL)
                                .forEach(tooltipLine -> server.show("| " + tooltipLine.getString()));
                    }
                }
                case "interact" -> {
                    Entity target = entity(words[1]);
                    // The player clicks what the client shows, so the client has taken in the server's entities.
                    Minecraft.getInstance().level.sync();
                    server.show("Dev uses " + describe(player.getMainHandItem()) + " on " + target.label() + ": "
                            + player.interactOn(target, InteractionHand.MAIN_HAND));
                }
                case "mount" -> {
                    Entity vehicle = entity(words[1]);
                    server.show(player.startRiding(vehicle) ? "Dev mounts " + vehicle.label() : "Dev can't mount " + vehicle.label());
                }
                case "walk" -> {
                    float forward = Float.parseFloat(words[1]);
                    float strafe = words.length > 2 ? Float.parseFloat(words[2]) : 0.0F;
                    Minecraft.getInstance().move(forward, strafe);
                    server.show(forward == 0.0F && strafe == 0.0F ? "Dev stops walking"
                            : String.format(Locale.ROOT, "Dev walks (forward %.2f, strafe %.2f)", forward, strafe));
                }
                case "spawn" -> spawn(words[1], BlockPos.containing(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "use" -> use(words.length > 1 ? Integer.parseInt(words[1]) : 0);
                case "useon" -> useOn(BlockPos.containing(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])),
                        words.length > 4 ? Direction.byName(words[4]) : Direction.UP);
                case "curio" -> {
                    // As the Curios screen does when the player drops the held item into a slot: it takes only an
                    // item that the slot's tag (curios:<slot>) holds.
                    if (!player.getMainHandItem().is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", words[1])))) {
                        server.show("Dev can't put " + describe(player.getMainHandItem()) + " in the " + words[1] + " slot");
                        return;
                    }
                    ItemStack held = player.getMainHandItem().split(1);
                    CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio(words[1], 0, held);
                    server.show("Dev puts " + describe(held) + " in the " + words[1] + " slot");
                }
                case "screen" -> screen();
                case "render" -> render();
                case "click" -> click(line.trim().substring(5).trim());
                case "slot" -> slot(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("shift"));
                case "close" -> {
                    Screen open = Minecraft.getInstance().screen;
                    if (open == null) {
                        server.show("No screen is open");
                    } else {
                        server.show("Dev presses Escape");
                        open.onClose();
                    }
                }
                case "brew" -> brew(words[1]);
                case "place" -> place(words);
                default -> server.getCommands().getDispatcher().execute(line.trim(), player.createCommandSourceStack());
            }
            // The two sides' networks catch up with what the line sent, replies included, as the
            // running game does between frames.
            while (PayloadRegistrar.receive(true) | PayloadRegistrar.receive(false)) {
                continue;
            }
        } catch (CommandSyntaxException e) {
            server.show(e.getMessage());
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            server.show("Usage: mine|block|useon <x y z> [face], use [ticks], curio <slot>, spawn <entity> <x y z>, hold <slot>, attack|interact|mount <entity number>, walk <forward> [strafe], brew <ingredient>, click <button text>, slot <n> [shift], key <name> down|up, place feature <id> [x y z], place structure <id> [x z]");
        }
    }

    /** place feature <id> [x y z] | place structure <id> [x z]: world generation, run by hand over the level. */
    private void place(String[] words) {
        ServerLevel level = player.serverLevel();
        RegistryAccess registries = level.registryAccess();
        ResourceLocation id = ResourceLocation.parse(words[2]);
        if (words[1].equals("feature")) {
            BlockPos pos = words.length > 5 ? BlockPos.containing(Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    Double.parseDouble(words[5])) : player.blockPosition();
            PlacedFeature placed = registries.registryOrThrow(Registries.PLACED_FEATURE).get(id);
            ConfiguredFeature<?, ?> feature = placed != null ? placed.feature().value()
                    : registries.registryOrThrow(Registries.CONFIGURED_FEATURE).get(id);
            if (feature == null) {
                server.show("No feature " + id);
                return;
            }
            // A feature writes near its origin: the blocks around it before and after tell what it placed.
            Map<BlockPos, BlockState> before = new HashMap<>();
            BlockPos.betweenClosed(pos.offset(-16, -16, -16), pos.offset(16, 16, 16)).forEach(at -> before.put(at.immutable(), level.getBlockState(at)));
            boolean done = feature.place(level, RandomSource.create(level.getSeed() ^ pos.asLong()), pos);
            before.forEach((at, state) -> {
                if (level.getBlockState(at) != state) {
                    server.show("Placed " + level.getBlockState(at) + " at " + at);
                }
            });
            server.show(done ? "Placed feature " + id + " at " + pos : "Failed to place feature " + id + " at " + pos);
            return;
        }
        Structure structure = words[1].equals("structure") ? registries.registryOrThrow(Registries.STRUCTURE).get(id) : null;
        if (structure == null) {
            server.show(words[1].equals("structure") ? "No structure " + id : "Usage: place feature <id> [x y z] | place structure <id> [x z]");
            return;
        }
        ChunkPos chunk = words.length > 4 ? new ChunkPos(BlockPos.containing(Double.parseDouble(words[3]), 0, Double.parseDouble(words[4])))
                : new ChunkPos(player.blockPosition());
        ChunkGenerator generator = new ChunkGenerator(level);
        BiomeSource biomes = new BiomeSource(level);
        RandomState randomState = new RandomState();
        Registry<StructureSet> setRegistry = registries.registryOrThrow(Registries.STRUCTURE_SET);
        List<Holder<StructureSet>> sets = setRegistry.keySet().stream().<Holder<StructureSet>>map(key -> setRegistry.getHolder(key).orElseThrow()).toList();
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(randomState, biomes, level.getSeed(), sets);
        for (Holder<StructureSet> set : sets) {
            if (set.value().structures().stream().anyMatch(entry -> entry.structure().is(id))) {
                StructurePlacement placement = set.value().placement();
                server.show("Structure set " + set.unwrapKey().orElseThrow().location() + (placement.isStructureChunk(state, chunk.x, chunk.z)
                        ? " picks" : " does not pick") + " chunk " + chunkText(chunk) + "; nearest chunk it picks: " + nearestPicked(state, placement, chunk));
            }
        }
        StructureStart start = structure.generate(registries, generator, biomes, randomState, level.getStructureManager(), level.getSeed(),
                chunk, 0, level, structure.biomes()::contains);
        if (!start.isValid()) {
            server.show("Failed to place structure " + id + " at chunk " + chunkText(chunk));
            return;
        }
        // The level knows the start before its chunks are placed, as the game's chunks hold their starts first.
        level.structureManager().setStartForStructure(start);
        BoundingBox box = start.getBoundingBox();
        // The mobs it brings: those in its box that were not there before.
        net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(box.minX(), box.minY(), box.minZ(), box.maxX() + 1, box.maxY() + 1, box.maxZ() + 1);
        List<Entity> before = level.getEntitiesOfClass(Entity.class, area);
        for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++) {
            for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) {
                ChunkPos at = new ChunkPos(x, z);
                start.placeInChunk(level, level.structureManager(), generator, RandomSource.create(level.getSeed() ^ at.toLong()),
                        new BoundingBox(x << 4, level.getMinBuildHeight(), z << 4, (x << 4) + 15, level.getMaxBuildHeight(), (z << 4) + 15), at);
            }
        }
        start.getPieces().forEach(piece -> server.show("Piece " + piece.getClass().getName().substring(piece.getClass().getPackageName().length() + 1) + " " + piece.getBoundingBox()));
        level.getEntitiesOfClass(Entity.class, area, entity -> !before.contains(entity)).forEach(entity -> server.show(entity.label() + " appears at " + entity.position()));
        // The containers and spawners it left, where a player would find them (`data get block x y z` reads them).
        BlockPos.betweenClosed(new BlockPos(box.minX(), box.minY(), box.minZ()), new BlockPos(box.maxX(), box.maxY(), box.maxZ())).forEach(at -> {
            if (level.getBlockEntity(at) != null) {
                server.show("Placed " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(at).getBlock()) + " at " + at);
            }
        });
        server.show("Placed structure " + id + " at chunk " + chunkText(chunk) + ", box " + box);
    }

    /** The nearest chunk (in rings of chunks around the given one, out to 128) that the placement picks. */
    private static String nearestPicked(ChunkGeneratorStructureState state, StructurePlacement placement, ChunkPos from) {
        for (int ring = 0; ring <= 128; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == ring && placement.isStructureChunk(state, from.x + dx, from.z + dz)) {
                        return chunkText(new ChunkPos(from.x + dx, from.z + dz)) + " (" + ring + " chunks away)";
                    }
                }
            }
        }
        return "none within 128 chunks";
    }

    private static String chunkText(ChunkPos chunk) {
        return "[" + chunk.x + ", " + chunk.z + "]";
    }

    /** One natural spawn attempt at a spot, as the game's spawner makes it: the type's spawn rules decide. */
    private void spawn(String id, BlockPos pos) throws CommandSyntaxException {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(id)).orElseThrow(
                () -> new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:entity_type'"));
        ServerLevel level = player.serverLevel();
        if (!SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, level.getRandom())) {
            server.show("No " + type.getDescription().getString() + " spawns at " + pos);
            return;
        }
        Entity entity = type.create(level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // As the game's spawner: the body must fit among the blocks, and a mob must accept the spot (liquid, other mobs).
        if (!level.noCollision(entity, entity.getBoundingBox()) || entity instanceof Mob mob && !mob.checkSpawnObstruction(level)) {
            server.show("No " + type.getDescription().getString() + " spawns at " + pos);
            return;
        }
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
        }
        level.addFreshEntityWithPassengers(entity);
        server.show(entity.label() + " spawns at " + entity.position());
    }

    private Entity entity(String number) {
        Entity entity = player.level().getEntity(Integer.parseInt(number));
        if (entity == null) {
            throw new NumberFormatException("no entity " + number);
        }
        return entity;
    }

    /** Count and name, then the lore lines that the tooltip shows under the name, in brackets. */
    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) {
            return "an empty hand";
        }
        StringBuilder text = new StringBuilder(stack.getCount() + " " + stack.getHoverName().getString());
        var lore = stack.get(DataComponents.LORE);
        if (lore != null) {
            lore.lines().forEach(line -> text.append(" (").append(line.getString()).append(')'));
        }
        return text.toString();
    }

    /**
     * Prints one frame as the player reads it: the text the HUD layers and the open screen draw, then each shown
     * button, whether it is greyed out, and the tooltip that hovering it brings up.
     */
    private void screen() {
        Minecraft client = Minecraft.getInstance();
        if (client.screen == null) {
            server.show("No screen is open");
        }
        GuiGraphics graphics = new GuiGraphics();
        client.render(graphics);
        if (client.screen != null && graphics.drawn().isEmpty()) {
            server.show("The screen shows no text yet");
        }
        graphics.drawn().forEach(server::show);
        // Of the rectangles, the bands across the whole screen (a letterbox) are told; smaller boxes are not.
        for (int[] box : graphics.fills()) {
            if (client.screen != null && box[0] <= 0 && box[2] >= client.screen.width && box[3] > box[1]) {
                server.show(String.format(Locale.ROOT, "band across the screen from y=%d to y=%d, colour %08X", box[1], box[3], box[4]));
            }
        }
        Entity camera = client.getCameraEntity();
        if (camera != client.player) {
            server.show(String.format(Locale.ROOT, "The view is from (%.2f, %.2f, %.2f) facing yaw %.1f pitch %.1f, not from Dev's eyes%s",
                    camera.getX(), camera.getEyeY(), camera.getZ(), camera.getYRot(), camera.getXRot(),
                    client.options.hideGui ? "; the HUD is hidden" : ""));
        }
        if (client.screen != null) {
            for (Button button : client.screen.buttons()) {
                if (button.visible) {
                    server.show("[" + button.getMessage().getString() + "]" + (button.active ? "" : " greyed out")
                            + (button.getTooltip() == null ? "" : ": " + button.getTooltip().message().getString()));
                }
            }
        }
    }

    /**
     * One frame of the world near the player, drawn through the renderers the mod registered: each entity within 32
     * blocks, each block entity within 8 (the stand-in's client keeps no blocks, so the server's are drawn), the
     * GeckoLib armor each living thing wears, and a player on a mount (the game's player renderer lets mods move
     * them first). A line tells what was drawn (render type and texture, held items), then the geometry with the
     * bones the mod's code hid or moved, and the animations playing.
     */
    private void render() {
        Minecraft client = Minecraft.getInstance();
        client.level.sync();
        List<String> drawn = new ArrayList<>();
        MultiBufferSource buffers = type -> {
            drawn.add(type.name() + " " + type.texture());
            return new VertexConsumer() {
            };
        };
        for (Entity entity : client.level.getEntitiesOfClass(Entity.class, client.player.getBoundingBox().inflate(32.0))) {
            EntityRenderer<Entity> renderer = EntityRenderers.rendererFor(entity);
            if (renderer != null) {
                renderer.render(entity, entity.getYRot(), 0.0F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT);
                // The stand-in runs the animation controllers on the server's entity, so its clips are told.
                Entity original = player.level().getEntity(entity.getId());
                showFrame(entity.label(), renderer, drawn, original instanceof GeoAnimatable ? "; playing " + GeckoLibUtil.describeAnimations(original) : "");
            }
            if (entity instanceof Player rider && rider.getVehicle() != null) {
                PoseStack pose = new PoseStack();
                NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(rider, pose, 0.0F));
                Vector3f moved = pose.pose().getTranslation(new Vector3f());
                server.show(String.format(Locale.ROOT, "%s is drawn on %s moved by (%.2f, %.2f, %.2f)", rider.label(),
                        rider.getVehicle().label(), moved.x + 0.0F, moved.y + 0.0F, moved.z + 0.0F));
            }
            for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
                ItemStack worn = entity instanceof LivingEntity living ? living.getItemBySlot(slot) : ItemStack.EMPTY;
                GeoRenderProvider provider = worn.isEmpty() ? null : GeoRenderProvider.of(worn);
                if (provider != null && provider.getGeoArmorRenderer((LivingEntity) entity, worn, slot, null) instanceof GeoArmorRenderer<?> armor) {
                    armor.render(new PoseStack(), worn, slot, buffers, LightTexture.FULL_BRIGHT);
                    showFrame(entity.label() + " wears " + describe(worn) + " (" + slot + ")", armor, drawn, "");
                }
            }
        }
        BlockPos at = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-8, -8, -8), at.offset(8, 8, 8))) {
            BlockEntity blockEntity = player.level().getBlockEntity(pos);
            BlockEntityRenderer<BlockEntity> renderer = blockEntity == null ? null : BlockEntityRenderers.rendererFor(blockEntity);
            if (renderer != null) {
                renderer.render(blockEntity, 0.0F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                showFrame(blockEntity.getBlockState().getBlock().getName().getString() + " at " + pos, renderer, drawn, "");
            }
        }
    }

    /** One drawn thing: its renderer, what it drew, and for a GeckoLib renderer the geometry last drawn. */
    private void showFrame(String what, Object renderer, List<String> drawn, String animations) {
        server.show(what + ": " + renderer.getClass().getSimpleName() + " drew " + (drawn.isEmpty() ? "nothing" : String.join(", ", drawn))
                + (renderer instanceof GeoRenderer<?> geo ? "; model " + geo.getGeoModel().lastDrawn() : "") + animations);
        drawn.clear();
    }

    /**
     * Left-clicks the middle of the open screen's button with that label, on the frame the player sees (drawing it
     * shows the buttons whose line has typed out). A click on a hidden or greyed-out button presses nothing, but the
     * screen still gets the click.
     */
    private void click(String label) {
        Minecraft client = Minecraft.getInstance();
        Screen screen = client.screen;
        if (screen == null) {
            server.show("No screen is open");
            return;
        }
        client.render(new GuiGraphics());
        Button button = screen.buttons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElse(null);
        if (button == null) {
            server.show("No button \"" + label + "\" on the screen");
            return;
        }
        server.show("Dev clicks " + label + (!button.visible ? " (not shown yet)" : button.active ? "" : " (greyed out)"));
        screen.mouseClicked(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0, 0);
    }

    /**
     * A left click (or a shift-click) on slot n of the open menu, as the game's click packet carries it: the server's
     * menu does it, then sends the client's menu its slots.
     */
    private void slot(int index, boolean shift) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || !(Minecraft.getInstance().screen instanceof AbstractContainerScreen<?> screen)) {
            server.show("No menu is open");
            return;
        }
        menu.clicked(index, 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
        screen.getMenu().initializeContents(menu.getItems());
        ItemStack held = menu.slots.get(index).getItem();
        server.show("Dev " + (shift ? "shift-clicks" : "clicks") + " slot " + index + ": it holds " + (held.isEmpty() ? "nothing" : describe(held))
                + ", Dev carries " + (menu.getCarried().isEmpty() ? "nothing" : describe(menu.getCarried())));
    }

    /** A click of the key: pressed, the client ticks and takes the click, let go. */
    private static void click(KeyMapping key) {
        key.press(true);
        Minecraft.getInstance().tick();
        key.press(false);
    }

    /** Puts the potion in hand into a brewing stand with one ingredient, as the stand does when it finishes. */
    private void brew(String ingredientId) {
        ItemStack potion = player.getMainHandItem();
        ItemStack ingredient = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredientId)));
        if (!potionBrewing.hasMix(potion, ingredient)) {
            server.show("Nothing brews from " + describe(potion) + " and " + describe(ingredient));
            return;
        }
        ItemStack brewed = potionBrewing.mix(ingredient, potion);
        player.setItemInHand(InteractionHand.MAIN_HAND, brewed);
        PotionContents contents = brewed.get(DataComponents.POTION_CONTENTS);
        StringBuilder effects = new StringBuilder();
        contents.getAllEffects().forEach(effect -> effects.append(' ').append(effect));
        server.show("Brewed " + contents.potion().get().unwrapKey().get().location() + ":" + effects);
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
        if (!player.gameMode.destroyBlock(pos)) {
            server.show(name + " at " + pos + " is not broken");
        }
    }

    /**
     * Right-click with the held item: the item is used, and one that is used over time is held down
     * until it finishes, or for holdTicks ticks when given, then let go.
     */
    private void use(int holdTicks) {
        // As the game does, the client uses its copy of the held item first (what acts only on the client, such as
        // sending a payload, happens there), then the server uses the item.
        Minecraft client = Minecraft.getInstance();
        client.level.sync();
        if (player.getVehicle() != null) {
            // Riding, the click goes through the use key as the game's does, so the mod may cancel it.
            click(client.options.keyUse);
        } else {
            if (!client.player.getMainHandItem().isEmpty()) {
                client.player.getMainHandItem().use(client.level, client.player, InteractionHand.MAIN_HAND);
            }
            ItemStack stack = player.getMainHandItem();
            server.show("Dev uses " + describe(stack) + ": " + player.gameMode.useItem(player, player.level(), stack, InteractionHand.MAIN_HAND));
        }
        for (int held = 0; player.isUsingItem() && (holdTicks <= 0 || held < holdTicks); held++) {
            server.tickServer();
        }
        if (player.isUsingItem()) {
            player.releaseUsingItem();
        }
    }

    /** Right-click on a block's face with the held item: the block answers first, then the item; when both pass,
     *  the client goes on to use the item as in the air (a helmet is put on, food is eaten). */
    private void useOn(BlockPos pos, Direction face) {
        ItemStack stack = player.getMainHandItem();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).relative(face, 0.5), face, pos, false);
        String used = "Dev uses " + describe(stack) + " on " + player.level().getBlockState(pos).getBlock().getName().getString() + " at " + pos;
        InteractionResult result = player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, hit);
        server.show(used + ": " + result);
        if (result == InteractionResult.PASS && !player.getMainHandItem().isEmpty()) {
            use(0);
        }
    }

    /** The entities within 32 blocks, nearest first, as the player sees them. */
    private void look() {
        List<Entity> seen = player.level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(32.0));
        seen.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(player)));
        for (Entity seenEntity : seen) {
            if (!(seenEntity instanceof LivingEntity entity)) {
                server.show(String.format(Locale.ROOT, "#%d %s at %s %s", seenEntity.getId(), seenEntity.getName().getString(),
                        seenEntity.position(), GeckoLibUtil.describeAnimations(seenEntity)));
                continue;
            }
            StringBuilder text = new StringBuilder(String.format(Locale.ROOT, "#%d %s at %s health %.1f/%.1f",
                    entity.getId(), entity.getName().getString(), entity.position(), entity.getHealth(), entity.getMaxHealth()));
            if (entity.isBaby()) {
                text.append(" baby");
            }
            if (entity instanceof Mob mob && mob.getTarget() != null) {
                text.append(" targets ").append(mob.getTarget().label());
            }
            if (entity.getVehicle() != null) {
                text.append(" riding ").append(entity.getVehicle().label());
            }
            if (!entity.getActiveEffects().isEmpty()) {
                text.append(" effects ").append(entity.getActiveEffects());
            }
            // What reached the client's copy of it (names only: the copy counts nothing down).
            if (Minecraft.getInstance().level.getEntity(entity.getId()) instanceof LivingEntity copy
                    && !(copy.getActiveEffects().isEmpty() && entity.getActiveEffects().isEmpty())) {
                text.append(" client shows ").append(copy.getActiveEffects().stream().map(effect -> effect.toString().replaceAll(" \\(.*", "")).toList());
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
            if (entity instanceof GeoAnimatable) {
                text.append(' ').append(GeckoLibUtil.describeAnimations(entity));
            }
            server.show(text.toString());
        }
    }
}
