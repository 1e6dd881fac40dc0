/*
 * Wick smoke for a candle helmet that is pinned to the wearer's wick while young and afterwards
 * moves as a plain SmokeParticle. The Provider takes the wearer id from the xd slot. While the
 * smoke is attached, each tick rechecks that the player still wears the helmet and removes the
 * smoke if not.
 */
package com.ixlaro.client.particle;

import com.ixlaro.ModItems;
import com.ixlaro.client.CandleHelmetFlameParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SmokeParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/*
 * Brief wick smoke that follows the candle helmet for its first four ticks,
 * rising slightly above the wick, and then drifts on like ordinary smoke.
 */
public final class CandleHelmetSmokeParticle extends SmokeParticle {
    private static final int ATTACHED_TICKS = 4;

    private final int wearerId;

    private CandleHelmetSmokeParticle(ClientLevel level, double x, double y, double z, int wearerId, SpriteSet sprites) {
        super(level, x, y, z, 0.0, 0.0, 0.0, 1.0F, sprites);
        this.wearerId = wearerId;
        // Fourteen ticks replaces the lifetime the base class chose.
        this.lifetime = 14;
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick has already incremented age, so ages 1 to 4 are pinned; at age 4 the smoke
        // sits 0.072 above the wick.
        if (!this.removed && this.age <= ATTACHED_TICKS) {
            Entity entity = this.level.getEntity(this.wearerId);
            if (entity instanceof Player player && player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.CANDLE_HELMET.get())) {
                Vec3 source = CandleHelmetFlameParticles.wickPosition(player, 1F);
                // setPos leaves the previous position as the base tick set it, so the move back to
                // the wick is interpolated across the frame.
                this.setPos(source.x, source.y + this.age * 0.018, source.z);
            } else
                this.remove();
        }
    }

    /* The xd velocity slot carries the wearer's entity id. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new CandleHelmetSmokeParticle(level, x, y, z, (int) xd, this.sprites);
        }
    }
}
