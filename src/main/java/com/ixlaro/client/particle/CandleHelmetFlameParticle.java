/*
 * Keeps one vanilla flame particle on the wick of a worn candle helmet. The Provider takes the
 * wearer's entity id from the xd slot. Every tick and every render, the particle asks wearer()
 * whether that player still wears the helmet. It removes itself when not, and otherwise copies
 * CandleHelmetFlameParticles.wickPosition into both its current and previous position.
 */
package com.ixlaro.client.particle;

import com.ixlaro.ModItems;
import com.ixlaro.client.CandleHelmetFlameParticles;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/*
 * Vanilla flame pinned to the wick of a worn candle helmet. It stays alive as
 * long as the wearer keeps the helmet on and is removed once they don't.
 */
public final class CandleHelmetFlameParticle extends FlameParticle {
    private static final int KEEP_ALIVE_LIFETIME = 40;

    private final int wearerId;

    private CandleHelmetFlameParticle(ClientLevel level, double x, double y, double z, int wearerId, SpriteSet sprites) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        this.wearerId = wearerId;
        this.lifetime = KEEP_ALIVE_LIFETIME;
        this.pickSprite(sprites);
        // Halves the size chosen by the base class; getQuadSize then flickers around that.
        this.scale(0.5f);
    }

    /**
     * Returns null if the entity is missing, is not a player, or has no candle helmet in the head
     * slot.
     */
    private Player wearer() {
        Entity entity = this.level.getEntity(this.wearerId);
        if (entity instanceof Player player && player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.CANDLE_HELMET.get())) {
            return player;
        }
        return null;
    }

    @Override
    public void tick() {
        // Age is held at zero so the lifetime never runs out while worn.
        this.age = 0;
        super.tick();
        if (this.removed)
            return;
        Player player = this.wearer();
        if (player == null) {
            this.remove();
            return;
        }

        // Overwrites any movement the base tick applied, using the end-of-tick wick position.
        this.seat(player, 1F);
    }

    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTick) {
        // Re-seats with the frame's partial tick so the flame follows a moving wearer smoothly. If
        // the wearer is gone, the last tick position is drawn until the next tick removes the
        // particle.
        Player player = this.wearer();
        if (player != null)
            this.seat(player, partialTick);
        super.render(consumer, camera, partialTick);
    }

    private void seat(Player player, float partialTick) {
        Vec3 position = CandleHelmetFlameParticles.wickPosition(player, partialTick);
        // Setting the previous position too leaves nothing to interpolate, so the flame is drawn
        // exactly at the wick.
        this.x = this.xo = position.x;
        this.y = this.yo = position.y;
        this.z = this.zo = position.z;
    }

    /* Slight flicker of the flame's size over game time. */
    @Override
    public float getQuadSize(float scaleFactor) {
        // Size varies by 6% either way, with a period of about seven ticks since 2π / 0.9 ≈ 7.
        float flicker = 1.0F + 0.06F * (float) Math.sin((this.level.getGameTime() + scaleFactor) * 0.9F);
        return this.quadSize * flicker;
    }

    /* The xd velocity slot carries the wearer's entity id. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // The cast truncates, so the id has to arrive as a whole number.
            return new CandleHelmetFlameParticle(level, x, y, z, (int) xd, this.sprites);
        }
    }
}
