/*
 * Client bubble that rises while forming, stops, pops through a short frame sequence and fades,
 * drawing frames 0 to 4 from one sprite set. spawn needs sprites stored by a Provider and room in
 * BogrotParticleBudget. The constructor counts each bubble in, and remove counts it out once,
 * tagged with the budget generation current at creation. tick moves the bubble itself without
 * calling the base tick, so friction and gravity play no part.
 */
package com.ixlaro.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class BogrotBubbleParticle extends TextureSheetParticle {
    private static final int FRAME_COUNT = 5;

    /**
     * Set when the Provider is constructed; until then spawn does nothing.
     */
    private static SpriteSet activeSprites;

    private final SpriteSet sprites;
    private final int generation;
    private final int formTicks;
    private final int swellTicks;
    private final float baseSize;
    private final float wobblePhase;
    private boolean released;

    private BogrotBubbleParticle(ClientLevel level, double x, double y, double z, float ownerScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.generation = BogrotParticleBudget.generation();
        this.sprites = sprites;
        this.formTicks = 9 + this.random.nextInt(5);
        this.swellTicks = 6 + this.random.nextInt(4);
        // Lifetime covers forming, swelling, two ticks each for frames 2 and 3, and one or two
        // more ticks for the fading frame 4.
        this.lifetime = this.formTicks + this.swellTicks + 2 + 2 + 1 + this.random.nextInt(2);
        // Owner scale times a random 0.8 to 1.2, so with ownerScale 1 the size lies between 0.144
        // and 0.216.
        this.baseSize = 0.18f * ownerScale * (0.8f + this.random.nextFloat() * 0.4f);
        this.quadSize = this.baseSize;
        this.wobblePhase = this.random.nextFloat() * (float) (Math.PI * 2.0);
        this.yd = 0.012 + this.random.nextDouble() * 0.005;
        this.hasPhysics = false;
        this.gravity = 0.0f;
        this.setSprite(sprites.get(0, FRAME_COUNT - 1));
        BogrotParticleBudget.addBubble();
    }

    public static void spawn(ClientLevel level, double x, double y, double z, float ownerScale) {
        if (activeSprites == null || !BogrotParticleBudget.canAddBubble()) {
            return;
        }
        Minecraft.getInstance().particleEngine
                .add(new BogrotBubbleParticle(level, x, y, z, ownerScale, activeSprites));
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Age is incremented here, so the rest of the tick sees ages 1 to lifetime, and the tick
        // after that removes the bubble.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // Example: formTicks 9 and swellTicks 6 give popStart 15 and lifetime 20 or 21. Frame 0
        // shows at ages 1 to 8, frame 1 at 9 to 14, frame 2 at 15 and 16, frame 3 at 17 and 18,
        // and frame 4 from 19.
        int popStart = this.formTicks + this.swellTicks;
        int frame;
        if (this.age < this.formTicks) {
            frame = 0;
        } else if (this.age < popStart) {
            frame = 1;
        } else if (this.age < popStart + 2) {
            frame = 2;
        } else if (this.age < popStart + 4) {
            frame = 3;
        } else {
            frame = 4;
        }
        this.setSprite(this.sprites.get(frame, FRAME_COUNT - 1));

        if (this.age < popStart) {
            // Rise speed eases from full down to 45% of yd as age nears popStart, while the sine
            // and cosine terms add a small horizontal circle.
            double slowdown = 1.0 - 0.55 * this.age / popStart;
            double wobble = Math.sin(this.age * 0.27 + this.wobblePhase) * 0.0032;
            this.move(wobble, this.yd * slowdown, Math.cos(this.age * 0.24 + this.wobblePhase) * 0.0032);
            this.quadSize = this.baseSize * Mth.lerp((float) this.age / popStart, 0.90f, 1.16f);
        } else {
            this.xd = this.yd = this.zd = 0.0;
            this.quadSize = this.baseSize * (frame == 2 ? 1.20f : 1.0f);
        }
        // Frame 4 fades by half a step per tick to zero at the lifetime; with lifetime 20, alpha
        // is 0.5 at age 19 and 0 at age 20.
        this.alpha = frame == 4 ? Math.max(0.0f, (this.lifetime - this.age) / 2.0f) : 1.0f;
    }

    @Override
    public void remove() {
        super.remove();
        // The flag keeps the budget decrement to one even if remove runs more than once.
        if (!this.released) {
            this.released = true;
            BogrotParticleBudget.removeBubble(this.generation);
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        public Provider(SpriteSet sprites) {
            activeSprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new BogrotBubbleParticle(level, x, y, z, 1.0f, activeSprites);
        }
    }
}
