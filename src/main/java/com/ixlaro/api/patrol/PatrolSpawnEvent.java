package com.ixlaro.api.patrol;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Posted on the game bus before a camp sends out a patrol. Cancelling it keeps the patrol home;
 * the tier is the one the camp's anger calls for.
 */
public class PatrolSpawnEvent extends Event implements ICancellableEvent {
    private final ServerLevel level;
    private final BlockPos campOrigin;
    private final PatrolTier tier;

    public PatrolSpawnEvent(ServerLevel level, BlockPos campOrigin, PatrolTier tier) {
        this.level = level;
        this.campOrigin = campOrigin;
        this.tier = tier;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getCampOrigin() {
        return campOrigin;
    }

    public PatrolTier getTier() {
        return tier;
    }
}
