package com.ixlaro.tribute;

import com.ixlaro.ModEntities;
import com.ixlaro.api.patrol.PatrolTier;
import com.ixlaro.entity.OgreGrunt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Sends ogres out of a camp after a player. A patrol marches to where the player stands; a
 * retaliation is bigger and hunts the player down. Both gather a short way from the player on
 * the camp's side, so they come from the camp's direction.
 */
public final class PatrolManager {
    /** Blocks between the player and the middle of the party when it appears. */
    private static final int SPAWN_DISTANCE = 16;
    /** Blocks between neighbours in the party's line. */
    private static final int SPACING = 2;
    private static final double MARCH_SPEED = 1.0D;

    private PatrolManager() {
    }

    public static int spawnTestingPatrol(ServerLevel level, BlockPos campOrigin, ServerPlayer player, PatrolTier tier) {
        return spawn(level, campOrigin, player, party(tier, false), false);
    }

    public static int spawnTestingRetaliation(ServerLevel level, BlockPos campOrigin, ServerPlayer player, PatrolTier tier) {
        return spawn(level, campOrigin, player, party(tier, true), true);
    }

    /**
     * The leader matches the anger HUD's face for the tier: a grunt captain, a mage, then a brute;
     * each tier brings the smaller tiers' leaders along. Grunts fill the ranks (one more per tier,
     * twice as many in a retaliation), and an archer for each tier above SMALL.
     */
    private static List<EntityType<? extends OgreGrunt>> party(PatrolTier tier, boolean retaliation) {
        List<EntityType<? extends OgreGrunt>> party = new ArrayList<>();
        if (tier == PatrolTier.LARGE) party.add(ModEntities.OGRE_BRUTE.get());
        if (tier != PatrolTier.SMALL) party.add(ModEntities.OGRE_MAGE.get());
        party.add(ModEntities.OGRE_GRUNT_CAPTAIN.get());
        int grunts = (tier.ordinal() + 2) * (retaliation ? 2 : 1);
        for (int i = 0; i < grunts; i++) party.add(ModEntities.OGRE_GRUNT.get());
        for (int i = 0; i < tier.ordinal(); i++) party.add(ModEntities.OGRE_ARCHER.get());
        return party;
    }

    /** Spawns the party in a line across the camp's approach and returns how many appeared. */
    private static int spawn(ServerLevel level, BlockPos campOrigin, ServerPlayer player,
            List<EntityType<? extends OgreGrunt>> party, boolean retaliation) {
        double dx = campOrigin.getX() - player.getX();
        double dz = campOrigin.getZ() - player.getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        // A player standing on the camp's origin has no direction to it; the party comes from the north.
        if (length < 1.0D) {
            dx = 0.0D;
            dz = -1.0D;
            length = 1.0D;
        }
        // A camp closer than the spawn distance sends its party from the camp itself.
        double reach = Math.min(SPAWN_DISTANCE, length);
        double centerX = player.getX() + dx / length * reach;
        double centerZ = player.getZ() + dz / length * reach;
        int spawned = 0;
        for (int i = 0; i < party.size(); i++) {
            // Across the approach: the line runs perpendicular to the way to the camp.
            double side = (i - (party.size() - 1) / 2.0D) * SPACING;
            int x = (int) Math.floor(centerX - dz / length * side);
            int z = (int) Math.floor(centerZ + dx / length * side);
            // Unloaded ground is skipped; those ogres don't come.
            if (!level.hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))) continue;
            BlockPos feet = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            OgreGrunt ogre = party.get(i).spawn(level, feet, MobSpawnType.PATROL);
            if (ogre == null) continue;
            spawned++;
            ogre.setPersistenceRequired();
            if (retaliation) {
                ogre.setTarget(player);
            } else {
                ogre.getNavigation().moveTo(player.getX(), player.getY(), player.getZ(), MARCH_SPEED);
            }
        }
        return spawned;
    }
}
