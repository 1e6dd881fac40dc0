// Stand-in for Minecraft's Level (the game is not available here): blocks held in a map over flat ground
// (grass at y=64 over dirt), biomes in a map (plains by default), the entities in the level, its game and
// day time, difficulty and game rules, and the block entities of the placed blocks. Light is not computed
// through blocks: open sky is bright, anything covered is dark, and a block that gives off light lights the
// places around it, one level less per block of distance.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    /** The data registries are the game's, shared by every level. */
    private static final RegistryAccess REGISTRIES = new RegistryAccess();
    /** Chunks this far (in chunks) from a player are loaded. */
    private static final int PLAYER_CHUNK_RADIUS = 4;
    private static final int MAX_BUILD_HEIGHT = 320;
    private static final int WORLD_RADIUS = 30_000_000;
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create(0L);
    /** (host) Seeds each new entity's own random, apart from the level's, so that a session plays the same way each time. */
    public final RandomSource entitySeeds = RandomSource.create(1L);
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Biomes by quart position (x, y and z divided by 4), as the game keeps them. */
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder(WORLD_RADIUS);
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private int topPlacedY = 64;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    /** Prints what a player in this level sees happen. */
    public abstract void show(String line);

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return REGISTRIES;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Day from sunrise (time 0) until dusk (time 13000) of each 24000-tick day. */
    public boolean isDay() {
        return Math.floorMod(dayTime, 24000L) < 13000L;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return MAX_BUILD_HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return (pos.getY() == 64 ? Blocks.GRASS_BLOCK : pos.getY() < 64 && pos.getY() >= getMinBuildHeight() ? Blocks.DIRT : Blocks.AIR)
                .defaultBlockState();
    }

    /** A block entity stays while its block does (taking the new state); another block drops it or makes its own. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (!old.equals(state)) {
            old.onRemove(this, at, state, false);
        }
        blocks.put(at, state);
        topPlacedY = Math.max(topPlacedY, pos.getY());
        BlockEntity kept = blockEntities.get(at);
        if (kept != null && old.getBlock() == state.getBlock()) {
            kept.setBlockState(state);
        } else {
            blockEntities.remove(at);
            if (state.getBlock() instanceof EntityBlock block) {
                blockEntities.put(at, block.newBlockEntity(at, state));
            }
        }
        return true;
    }

    /** Breaks the block with its break effect. Blocks have no loot tables here, so nothing drops. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        levelEvent(2001, pos, Block.getId(state));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Inside the build height and the world border's reach. */
    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < MAX_BUILD_HEIGHT
                && Math.abs(pos.getX()) < WORLD_RADIUS && Math.abs(pos.getZ()) < WORLD_RADIUS;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunkAt(pos);
    }

    /** The first y above the highest block of the column that counts for the heightmap type. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = topPlacedY; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Sky light (15 where the sky is open above, 0 under cover, less the darkening) or the brightest block light. */
    @Override
    public int getRawBrightness(BlockPos pos, int skyDarkening) {
        int light = Math.max(0, (pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) ? 15 : 0) - skyDarkening);
        for (Map.Entry<BlockPos, BlockState> placed : blocks.entrySet()) {
            BlockPos from = placed.getKey();
            int distance = Math.abs(from.getX() - pos.getX()) + Math.abs(from.getY() - pos.getY()) + Math.abs(from.getZ() - pos.getZ());
            light = Math.max(light, placed.getValue().getLightEmission() - distance);
        }
        return light;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomes.getOrDefault(quart(pos), Biomes.PLAINS);
        return registryAccess().registryOrThrow(Registries.BIOME).getHolder(key.location()).orElseThrow();
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        biomes.put(quart(pos), biome);
    }

    private static BlockPos quart(BlockPos pos) {
        return new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }

    /** A chunk is loaded near a player. */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        for (Player player : players()) {
            BlockPos at = player.blockPosition();
            if (Math.abs((at.getX() >> 4) - chunkX) <= PLAYER_CHUNK_RADIUS && Math.abs((at.getZ() >> 4) - chunkZ) <= PLAYER_CHUNK_RADIUS) {
                return true;
            }
        }
        return false;
    }

    /** (host) Every loaded chunk, as ChunkPos.asLong gives it. */
    protected Set<Long> loadedChunks() {
        Set<Long> out = new HashSet<>();
        for (Player player : players()) {
            BlockPos at = player.blockPosition();
            for (int dx = -PLAYER_CHUNK_RADIUS; dx <= PLAYER_CHUNK_RADIUS; dx++) {
                for (int dz = -PLAYER_CHUNK_RADIUS; dz <= PLAYER_CHUNK_RADIUS; dz++) {
                    out.add(ChunkPos.asLong((at.getX() >> 4) + dx, (at.getZ() >> 4) + dz));
                }
            }
        }
        return out;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The collision boxes of the blocks that reach into the area, in level space. */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB area) {
        List<VoxelShape> out = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY - 1, area.minZ),
                BlockPos.containing(area.maxX, area.maxY, area.maxZ))) {
            VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ());
            if (!shape.isEmpty() && shape.bounds().intersects(area)) {
                out.add(shape);
            }
        }
        return out;
    }

    public boolean noCollision(Entity entity, AABB area) {
        return !getBlockCollisions(entity, area).iterator().hasNext();
    }

    public boolean noCollision(Entity entity) {
        return noCollision(entity, entity.getBoundingBox());
    }

    public boolean noCollision(AABB area) {
        return noCollision(null, area);
    }

    /** Free of living entities other than this one. */
    @Override
    public boolean isUnobstructed(Entity entity) {
        return getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox(), other -> other != entity).isEmpty();
    }

    /** Walks the ray in small steps to the first collision box it enters. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 path = context.getTo().subtract(from);
        double ax = Math.abs(path.x);
        double ay = Math.abs(path.y);
        double az = Math.abs(path.z);
        // The face the ray enters through is the one facing back along its main direction.
        Direction face = ay >= ax && ay >= az ? (path.y < 0 ? Direction.UP : Direction.DOWN)
                : ax >= az ? (path.x < 0 ? Direction.EAST : Direction.WEST) : (path.z < 0 ? Direction.SOUTH : Direction.NORTH);
        int steps = Math.max(1, (int) Math.ceil(path.length() / 0.05));
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = blockAt(from.add(path.scale((double) i / steps)));
            if (pos != null) {
                // Narrows the last step down to the point where the ray enters the box.
                double outside = Math.max(0, i - 1) / (double) steps;
                double inside = (double) i / steps;
                for (int n = 0; n < 20; n++) {
                    double mid = (outside + inside) / 2;
                    if (blockAt(from.add(path.scale(mid))) != null) {
                        inside = mid;
                    } else {
                        outside = mid;
                    }
                }
                return new BlockHitResult(from.add(path.scale(inside)), face, pos, false);
            }
        }
        return BlockHitResult.miss(context.getTo(), face, BlockPos.containing(context.getTo()));
    }

    /** The block whose collision box holds the point, or null. */
    private BlockPos blockAt(Vec3 point) {
        BlockPos pos = BlockPos.containing(point);
        VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ());
        return !shape.isEmpty() && shape.bounds().inflate(1.0E-7).contains(point) ? pos : null;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        show("sound " + sound.getLocation() + " at " + new Vec3(x, y, z));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        show("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " at " + new Vec3(x, y, z));
    }

    /** The one level event the mod plays is 2001, a block's break effect. */
    public void levelEvent(int type, BlockPos pos, int data) {
        show("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(ParticleTypes.BLOCK) + " at " + Vec3.atCenterOf(pos));
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        entity.onAddedToLevel();
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<? extends Player> players() {
        return getEntitiesOfClass(Player.class, null, player -> true);
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** The nearest player that is not a spectator, within the distance (any distance when negative). */
    public Player getNearestPlayer(Entity from, double maxDistance) {
        return players().stream()
                .filter(player -> !player.isSpectator() && (maxDistance < 0 || player.distanceToSqr(from) < maxDistance * maxDistance))
                .min(Comparator.comparingDouble(player -> player.distanceToSqr(from))).orElse(null);
    }

    public <T extends LivingEntity> T getNearestEntity(Class<? extends T> type, TargetingConditions conditions, LivingEntity source,
            double x, double y, double z, AABB area) {
        Vec3 at = new Vec3(x, y, z);
        return getEntitiesOfClass(type, area, entity -> conditions.test(source, entity)).stream()
                .min(Comparator.comparingDouble(entity -> entity.position().distanceToSqr(at))).orElse(null);
    }

    /** The entities of the class in the area (anywhere when the area is null) that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && (area == null || entity.getBoundingBox().intersects(area))) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }
}
