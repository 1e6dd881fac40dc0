// Stand-in for Minecraft's ThrownTrident (the game is not available here): a thrown trident flies and
// hits as an arrow does; nothing throws one yet, so it has no stack of its own.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ThrownTrident extends AbstractArrow {
    protected ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }
}
