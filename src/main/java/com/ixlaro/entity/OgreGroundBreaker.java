package com.ixlaro.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Shared block-breaking helpers for the walking brutes. These helpers break
 * real blocks, gated by a hardness ceiling, the mob-griefing check and a
 * per-chunk budget so a long brawl can't open an unbounded hole.
 *
 * <p>Blocks inside a structure are treated more carefully: only soft blocks
 * can break there, the per-swing chance is scaled down and the smaller
 * structure budget applies.
 */
final class OgreGroundBreaker {

    /** Length of a budget window in ticks; a chunk's break count resets after it. */
    private static final int BUDGET_WINDOW_TICKS = 1200;

    /**
     * How much a ground-breaking brute can break.
     *
     * @param maxHardness highest destroy speed it can break outside structures
     * @param openBudget breaks allowed per chunk and window outside structures
     * @param structureBudget breaks allowed per chunk and window inside structures
     * @param structureChanceScale multiplies the per-swing chance for a block
     *     inside a structure
     */
    record Strength(float maxHardness, int openBudget, int structureBudget,
            float structureChanceScale) {
        /** A civilian ogre: dirt and plants. */
        static final Strength SOFT = new Strength(0.6f, 8, 2, 0.2f);

        /** A heavier brute: harder blocks and larger budgets. */
        static final Strength HEAVY = new Strength(20.0f, 20, 4, 0.35f);
    }

    /** Per (chunk, dimension) key: { breaks this window, window start tick }. Keeps at most 512 entries. */
    private static final Map<Long, long[]> BUDGETS = new LinkedHashMap<>(64, 0.75f, true) {
        // Access order makes every budget lookup mark its chunk as recent, so the chunk unused for
        // longest is dropped first; a dropped chunk starts over with a fresh budget.
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, long[]> eldest) {
            // Past 512 chunks the eldest entry is evicted, bounding memory across long sessions
            // and many dimensions.
            return size() > 512;
        }
    };

    private OgreGroundBreaker() {
    }

    /** Break one block as a {@link Strength#SOFT} ogre would. */
    static boolean breakBlock(ServerLevel level, Mob ogre, BlockPos pos, float chance) {
        return breakBlock(level, ogre, pos, chance, Strength.SOFT);
    }

    /**
     * Break one block as a brute of the given {@link Strength} would. The block
     * is destroyed without drops. Air, block entities, unbreakable blocks and
     * blocks harder than the cap are left alone, as is everything when the
     * mob may not grief. Returns whether the block was destroyed.
     */
    static boolean breakBlock(ServerLevel level, Mob ogre, BlockPos pos, float chance,
            Strength strength) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || level.getBlockEntity(pos) != null) return false;
        float hardness = state.getDestroySpeed(level, pos);
        boolean natural = !level.structureManager().hasAnyStructureAt(pos);
        // Inside a structure only soft blocks break, whatever the brute's strength.
        float hardnessCap = natural ? strength.maxHardness() : Strength.SOFT.maxHardness();
        if (hardness < 0.0f || hardness > hardnessCap) return false;
        if (!EventHooks.canEntityGrief(level, ogre)) return false;
        // Structure blocks get a scaled-down chance and the structure budget.
        float effectiveChance = natural ? chance : chance * strength.structureChanceScale();
        int budget = natural ? strength.openBudget() : strength.structureBudget();
        // The roll comes before the budget, so a failed roll never uses up a chunk's allowance.
        if (ogre.getRandom().nextFloat() >= effectiveChance) return false;
        // The budget is spent before the destroy call, so a destroy that then fails still counts
        // against the chunk.
        if (!spendBudget(level, pos, budget)) return false;
        return level.destroyBlock(pos, false, ogre);
    }

    /**
     * Break up to {@code count} blocks picked at random from the 3x3x3 cube
     * around a position.
     */
    static void breakNearby(ServerLevel level, Mob ogre, Vec3 center, int count, Strength strength) {
        BlockPos base = BlockPos.containing(center.x, center.y, center.z);
        List<BlockPos> candidates = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(base.offset(-1, -1, -1), base.offset(1, 1, 1))) {
            // The positions from betweenClosed are copied, since each is kept after the iterator
            // moves on.
            candidates.add(p.immutable());
        }
        int broken = 0;
        // Each of the 27 cells is tried at most once; the loop stops early when all are tried,
        // even if fewer than count broke.
        while (broken < count && !candidates.isEmpty()) {
            BlockPos p = candidates.remove(ogre.getRandom().nextInt(candidates.size()));
            if (breakBlock(level, ogre, p, 1.0f, strength)) broken++;
        }
    }

    /** Break random ground around an impact. Gated-random so a path doesn't strip-mine. */
    static void breakAround(ServerLevel level, Mob ogre, Vec3 center, double radius, int attempts, float chance) {
        breakAround(level, ogre, center, radius, attempts, chance, Strength.SOFT);
    }

    /** As {@link #breakAround}, at a given {@link Strength}. */
    static void breakAround(ServerLevel level, Mob ogre, Vec3 center, double radius, int attempts,
            float chance, Strength strength) {
        for (int i = 0; i < attempts; i++) {
            // Offsets fall within plus or minus radius; radius 2 with a roll of 0.75 moves one
            // block.
            BlockPos p = BlockPos.containing(
                    center.x + (ogre.getRandom().nextDouble() * 2.0 - 1.0) * radius,
                    center.y - 0.5,
                    center.z + (ogre.getRandom().nextDouble() * 2.0 - 1.0) * radius);
            breakBlock(level, ogre, p, chance, strength);
        }
    }

    /**
     * Spend one unit of the (chunk, dimension) break budget, resetting the
     * window when it lapses. Returns false once {@code limit} is reached.
     */
    private static boolean spendBudget(ServerLevel level, BlockPos pos, int limit) {
        // Key mixes the chunk position with the dimension.
        long key = ChunkPos.asLong(pos) * 31L + level.dimension().location().hashCode();
        long now = level.getGameTime();
        // Lookups reorder the map, so even reads must hold the lock.
        synchronized (BUDGETS) {
            long[] budget = BUDGETS.computeIfAbsent(key, k -> new long[]{0, now});
            // A window lasts 1200 ticks from its first break; a break at tick 1000 opens a window
            // that resets at tick 2200 or later.
            if (now - budget[1] >= BUDGET_WINDOW_TICKS) {
                budget[0] = 0;
                budget[1] = now;
            }
            if (budget[0] >= limit) return false;
            budget[0]++;
            return true;
        }
    }
}
