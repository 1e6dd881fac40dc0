package com.ixlaro.client;

import com.ixlaro.ModBlockEntities;
import com.ixlaro.ModEntities;
import com.ixlaro.ModParticles;
import com.ixlaro.client.block.CandleHelmetBlockRenderer;
import com.ixlaro.client.block.HaunchPlatterBlockRenderer;
import com.ixlaro.client.particle.BloodDropletParticle;
import com.ixlaro.client.particle.BloodStainParticle;
import com.ixlaro.client.particle.BogrotBodyParticle;
import com.ixlaro.client.particle.BogrotBubbleParticle;
import com.ixlaro.client.particle.BogrotFlyParticle;
import com.ixlaro.client.particle.CandleHelmetFlameParticle;
import com.ixlaro.client.particle.CandleHelmetSmokeParticle;
import com.ixlaro.client.particle.DazedParticle;
import com.ixlaro.entity.client.BogPoleRenderer;
import com.ixlaro.entity.client.BogToadRenderer;
import com.ixlaro.entity.client.BogjawTrapRenderer;
import com.ixlaro.entity.client.MudsnoutBoarRenderer;
import com.ixlaro.entity.client.OgreArcherModel;
import com.ixlaro.entity.client.OgreBruteModel;
import com.ixlaro.entity.client.OgreGruntCaptainRenderer;
import com.ixlaro.entity.client.OgreGruntRenderer;
import com.ixlaro.entity.client.OgreGuardRenderer;
import com.ixlaro.entity.client.OgreLordModel;
import com.ixlaro.entity.client.OgreMageRenderer;
import com.ixlaro.entity.client.OgreMerchantModel;
import com.ixlaro.entity.client.OgreTrapperRenderer;
import com.ixlaro.entity.client.PlagueOgreRenderer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.entity.EvokerFangsRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The client half of the mod: renderers and particle providers on the mod bus, and the client's
 * per-tick, input and camera handlers on the game bus. Called on the client only, so a dedicated
 * server never loads a renderer or particle class. The GeckoLib armor renderers need nothing here:
 * each armor item hands its own renderer over through createGeoRenderer, which GeckoLib asks.
 */
public final class ClientSetup {
    private ClientSetup() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(ClientSetup::onRegisterRenderers);
        modBus.addListener(ClientSetup::onRegisterParticleProviders);

        IEventBus gameBus = NeoForge.EVENT_BUS;
        gameBus.addListener(BleedingParticleEmitter::onClientTick);
        gameBus.addListener(BleedingParticleEmitter::onLoggingOut);
        gameBus.addListener(BogrotParticleEmitter::onClientTick);
        gameBus.addListener(BogrotParticleEmitter::onLoggingOut);
        gameBus.addListener(DazedParticleEmitter::onClientTick);
        gameBus.addListener(CandleHelmetFlameParticles::onClientTick);
        gameBus.addListener(MudsnoutBoarClient::onClientTickPre);
        gameBus.addListener(MudsnoutBoarClient::onClientTick);
        gameBus.addListener(MudsnoutBoarClient::onInteractionKey);
        gameBus.addListener(MudsnoutBoarClient::onRenderLivingPre);
        gameBus.addListener(ScreenShakeCamera::onComputeCameraAngles);
        gameBus.addListener(ScreenShakeState::onLoggingOut);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.BOG_TOAD.get(), BogToadRenderer::new);
        event.registerEntityRenderer(ModEntities.BOG_POLE.get(), BogPoleRenderer::new);
        event.registerEntityRenderer(ModEntities.BOGJAW_TRAP.get(), BogjawTrapRenderer::new);
        event.registerEntityRenderer(ModEntities.MUDSNOUT_BOAR.get(), MudsnoutBoarRenderer::new);
        event.registerEntityRenderer(ModEntities.OGRE_GRUNT.get(), OgreGruntRenderer::new);
        event.registerEntityRenderer(ModEntities.OGRE_GRUNT_CAPTAIN.get(), OgreGruntCaptainRenderer::new);
        event.registerEntityRenderer(ModEntities.OGRE_GUARD.get(), OgreGuardRenderer::new);
        event.registerEntityRenderer(ModEntities.OGRE_MAGE.get(), OgreMageRenderer::new);
        event.registerEntityRenderer(ModEntities.OGRE_TRAPPER.get(), OgreTrapperRenderer::new);
        event.registerEntityRenderer(ModEntities.PLAGUE_OGRE.get(), PlagueOgreRenderer::new);
        // These ogres have a model but no renderer class of their own: the model alone does their
        // per-frame work (overlay fade, head tracking, the lord's club, the archer's boar seat).
        event.registerEntityRenderer(ModEntities.OGRE_BRUTE.get(), context -> new GeoEntityRenderer<>(context, new OgreBruteModel()));
        event.registerEntityRenderer(ModEntities.OGRE_ARCHER.get(), context -> new GeoEntityRenderer<>(context, new OgreArcherModel()));
        event.registerEntityRenderer(ModEntities.OGRE_LORD.get(), context -> new GeoEntityRenderer<>(context, new OgreLordModel()));
        event.registerEntityRenderer(ModEntities.OGRE_MERCHANT.get(), context -> new GeoEntityRenderer<>(context, new OgreMerchantModel()));
        // Bog fangs are evoker fangs underneath and look like them. The thrown spear has no model
        // of its own, so nothing is drawn for it.
        event.registerEntityRenderer(ModEntities.BOG_FANGS.get(), EvokerFangsRenderer::new);
        event.registerEntityRenderer(ModEntities.OGRE_SPEAR.get(), NoopRenderer::new);

        event.registerBlockEntityRenderer(ModBlockEntities.CANDLE_HELMET.get(), context -> new CandleHelmetBlockRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.HAUNCH_PLATTER.get(), context -> new HaunchPlatterBlockRenderer());
    }

    private static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.BLOOD_DROPLET.get(), BloodDropletParticle.Provider::new);
        event.registerSpriteSet(ModParticles.BLOOD_STAIN.get(), BloodStainParticle.Provider::new);
        event.registerSpriteSet(ModParticles.BOGROT_FLY.get(), BogrotFlyParticle.Provider::new);
        event.registerSpriteSet(ModParticles.BOGROT_BUBBLE.get(), BogrotBubbleParticle.Provider::new);
        // The mote and the swarm share the body particle, told apart by its kind.
        event.registerSpriteSet(ModParticles.BOGROT_MOTE.get(), sprites -> new BogrotBodyParticle.Provider(sprites, BogrotBodyParticle.Kind.MOTE));
        event.registerSpriteSet(ModParticles.BOGROT_FLIES.get(), sprites -> new BogrotBodyParticle.Provider(sprites, BogrotBodyParticle.Kind.FLIES));
        event.registerSpriteSet(ModParticles.CANDLE_HELMET_FLAME.get(), CandleHelmetFlameParticle.Provider::new);
        event.registerSpriteSet(ModParticles.CANDLE_HELMET_SMOKE.get(), CandleHelmetSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DAZED.get(), DazedParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SLEEP_Z.get(), PlainParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DIALOGUE_EXCLAMATION.get(), PlainParticle.Provider::new);
        event.registerSpriteSet(ModParticles.GRAZING_CRUMB.get(), PlainParticle.Provider::new);
    }

    /**
     * For the types with no particle class of their own (sleep Z, dialogue mark, grazing crumb): one
     * sprite of the type's set, moved by the speed it was spawned with, gone at the end of the
     * default lifetime.
     */
    private static final class PlainParticle extends TextureSheetParticle {
        private PlainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
            super(level, x, y, z);
            setParticleSpeed(xd, yd, zd);
            pickSprite(sprites);
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        private record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
                return new PlainParticle(level, x, y, z, xd, yd, zd, sprites);
            }
        }
    }
}
