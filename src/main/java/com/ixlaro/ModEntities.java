/*
 * Declares all sixteen entity types of the mod through one generic helper that wraps the builder
 * in a deferred supplier. During setup it hands the loader two tables: starting attributes for
 * thirteen living types and spawn placement rules for four of them. IxlaRo attaches the register
 * and both handlers to the mod bus. The handlers run after the types are bound, so they can call
 * get() directly.
 */
package com.ixlaro;

import com.ixlaro.entity.BogFangs;
import com.ixlaro.entity.BogPole;
import com.ixlaro.entity.BogToad;
import com.ixlaro.entity.BogjawTrap;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreArcher;
import com.ixlaro.entity.OgreBrute;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.entity.OgreGruntCaptain;
import com.ixlaro.entity.OgreGuard;
import com.ixlaro.entity.OgreLord;
import com.ixlaro.entity.OgreMage;
import com.ixlaro.entity.OgreMerchant;
import com.ixlaro.entity.OgreSpear;
import com.ixlaro.entity.OgreTrapper;
import com.ixlaro.entity.PlagueOgre;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types under the "ixlaro" namespace, e.g. ixlaro:mudsnout_boar. Sizes are in blocks (width,
 * height); the living ones get their attributes and natural spawn rules from the two mod-bus
 * handlers below.
 */
public final class ModEntities {
    private ModEntities() {
    }

    /**
     * Each name becomes the registry path under ixlaro, so renaming an entry changes the id that
     * saved worlds and data files refer to.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "ixlaro");

    /**
     * CREATURE places the toad under the passive mob cap, not the monster cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BogToad>> BOG_TOAD =
        register("bog_toad", BogToad::new, MobCategory.CREATURE, 1.1F, 0.9F);

    /** The tadpole stage; it grows into a Bog Toad. */
    public static final DeferredHolder<EntityType<?>, EntityType<BogPole>> BOG_POLE =
        register("bog_pole", BogPole::new, MobCategory.WATER_CREATURE, 0.5F, 0.35F);

    /** A flat trap lying on the ground. */
    public static final DeferredHolder<EntityType<?>, EntityType<BogjawTrap>> BOGJAW_TRAP =
        register("bogjaw_trap", BogjawTrap::new, MobCategory.MISC, 0.8F, 0.35F);

    /** Sized like the evoker fangs it extends. */
    public static final DeferredHolder<EntityType<?>, EntityType<BogFangs>> BOG_FANGS =
        register("bog_fangs", BogFangs::new, MobCategory.MISC, 0.5F, 0.8F);

    /**
     * Adults only; babies size themselves (0.9 by 0.8). Lower than the 1.55 jockey seat, so an
     * archer sits on top of the back.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MudsnoutBoar>> MUDSNOUT_BOAR =
        register("mudsnout_boar", MudsnoutBoar::new, MobCategory.CREATURE, 1.6F, 1.4F);

    /**
     * Ogre hitboxes range from 1.1 to 1.6 wide and from 2.5 to 3.2 tall; the lord is the largest
     * in both, at 1.6 by 3.2.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OgreGrunt>> OGRE_GRUNT =
        register("ogre_grunt", OgreGrunt::new, MobCategory.MONSTER, 1.2F, 2.7F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreGruntCaptain>> OGRE_GRUNT_CAPTAIN =
        register("ogre_grunt_captain", OgreGruntCaptain::new, MobCategory.MONSTER, 1.3F, 2.8F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreBrute>> OGRE_BRUTE =
        register("ogre_brute", OgreBrute::new, MobCategory.MONSTER, 1.5F, 3.0F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreGuard>> OGRE_GUARD =
        register("ogre_guard", OgreGuard::new, MobCategory.MONSTER, 1.1F, 2.6F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreMage>> OGRE_MAGE =
        register("ogre_mage", OgreMage::new, MobCategory.MONSTER, 1.1F, 2.6F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreArcher>> OGRE_ARCHER =
        register("ogre_archer", OgreArcher::new, MobCategory.MONSTER, 1.1F, 2.5F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreLord>> OGRE_LORD =
        register("ogre_lord", OgreLord::new, MobCategory.MONSTER, 1.6F, 3.2F);

    /**
     * The merchant is the only ogre registered as CREATURE rather than MONSTER, so it counts
     * against the passive cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OgreMerchant>> OGRE_MERCHANT =
        register("ogre_merchant", OgreMerchant::new, MobCategory.CREATURE, 1.2F, 2.6F);

    public static final DeferredHolder<EntityType<?>, EntityType<OgreTrapper>> OGRE_TRAPPER =
        register("ogre_trapper", OgreTrapper::new, MobCategory.MONSTER, 1.3F, 2.6F);

    /**
     * The only ogre that also gets a natural spawn rule in onSpawnPlacements.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PlagueOgre>> PLAGUE_OGRE =
        register("plague_ogre", PlagueOgre::new, MobCategory.MONSTER, 1.3F, 2.8F);

    /** The spear an Ogre Guard throws. */
    public static final DeferredHolder<EntityType<?>, EntityType<OgreSpear>> OGRE_SPEAR =
        register("ogre_spear", OgreSpear::new, MobCategory.MISC, 0.5F, 0.5F);

    /**
     * Defers construction into a supplier, so each type is built when the registry fires rather
     * than at class load. The same name is passed both to register and to build(). For example,
     * ogre_spear gets a 0.5 by 0.5 box.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(
            String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.of(factory, category).sized(width, height).build(name));
    }

    /** Mod bus: the attributes each living type starts with. */
    public static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Each of the thirteen living types needs an entry here; the trap, the fangs and the spear
        // are the three MISC types and get none.
        event.put(BOG_TOAD.get(), BogToad.createAttributes().build());
        event.put(BOG_POLE.get(), BogPole.createAttributes().build());
        event.put(MUDSNOUT_BOAR.get(), MudsnoutBoar.createAttributes().build());
        event.put(OGRE_GRUNT.get(), OgreGrunt.createAttributes().build());
        event.put(OGRE_GRUNT_CAPTAIN.get(), OgreGruntCaptain.createAttributes().build());
        event.put(OGRE_BRUTE.get(), OgreBrute.createAttributes().build());
        event.put(OGRE_GUARD.get(), OgreGuard.createAttributes().build());
        event.put(OGRE_MAGE.get(), OgreMage.createAttributes().build());
        event.put(OGRE_ARCHER.get(), OgreArcher.createAttributes().build());
        event.put(OGRE_LORD.get(), OgreLord.createAttributes().build());
        event.put(OGRE_MERCHANT.get(), OgreMerchant.createAttributes().build());
        event.put(OGRE_TRAPPER.get(), OgreTrapper.createAttributes().build());
        event.put(PLAGUE_OGRE.get(), PlagueOgre.createAttributes().build());
    }

    /**
     * Mod bus: where the four naturally spawning mobs may appear. Toads spawn in water or on land
     * (their rule checks both), poles only in water; the ogre and the boar need ground.
     */
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already registered for the type. NO_RESTRICTIONS lets
        // the toad's rule method make the whole decision.
        event.register(BOG_TOAD.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            BogToad::checkBogToadSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // IN_WATER requires water at the spawn position before the rule method is called.
        event.register(BOG_POLE.get(), SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            BogPole::checkBogPoleSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // ON_GROUND needs a solid block underneath. MOTION_BLOCKING_NO_LEAVES skips leaves when
        // finding the surface, so spawns land under trees instead of on the canopy.
        event.register(PLAGUE_OGRE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            PlagueOgre::checkPlagueOgreSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // Uses the same ground placement as the plague ogre, with the boar's own rule method.
        event.register(MUDSNOUT_BOAR.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            MudsnoutBoar::checkMudsnoutSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
