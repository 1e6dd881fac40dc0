// Stand-in for NeoForge's CriticalHitEvent (NeoForge is not available here): posted by Player.attack; whether the
// hit is critical, and by how much it multiplies the damage, is what the attack then uses.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final boolean vanillaCritical;
    private final float damageMultiplier;

    public CriticalHitEvent(Player player, Entity target, float damageMultiplier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageMultiplier = damageMultiplier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() {
        return target;
    }

    public boolean isVanillaCritical() {
        return vanillaCritical;
    }

    public boolean isCriticalHit() {
        return vanillaCritical;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }
}
