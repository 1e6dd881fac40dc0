package com.ixlaro.entity;

import com.ixlaro.Config;
import com.ixlaro.ModItems;
import com.ixlaro.item.KingsTributeBagItem;
import com.ixlaro.network.KingDialogueActionPayload;
import com.ixlaro.network.KingDialoguePayload;
import com.ixlaro.tribute.QuestManager;
import com.ixlaro.tribute.TributeManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import net.neoforged.neoforge.network.PacketDistributor;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * The Ogre King. His club rides on his back until he fights; then he smashes it down (a crushing
 * area blow that dazes, knocks shields aside and shakes the ground) or sweeps it wide. Only a
 * player's trap can catch him, and once he has torn free he cannot be caught again for a while.
 */
public class OgreLord extends OgreGrunt {
    private static final RawAnimation SMASH = RawAnimation.begin().thenPlay("CLUB_SMASH");
    private static final RawAnimation SWEEP = RawAnimation.begin().thenPlay("CLUB_SWEEP");
    private static final int SMASH_ID = 1;
    private static final int SWEEP_ID = 2;
    private static final int SMASH_TICKS = 55;
    private static final int SWEEP_TICKS = 45;
    /** Ticks after a trap catches him during which no trap can. */
    private static final int TRAP_IMMUNITY_TICKS = 1200;
    private static final MeleeAttackHit SMASH_HIT = new MeleeAttackHit(34,
            OgreDamage.multiplier(OgreDamage.Tier.KING, OgreDamage.Blow.CRUSHING), 0.3F, true, 2.6F, 1.1D,
            OgreDamage.BLAST_EDGE_SHARE, 0.45D, 60, 0, true, 0.0F, true, 1.6D, 0.0D, 0.0D, 0.0D, 0.0D);
    private static final MeleeAttackHit SWEEP_HIT = new MeleeAttackHit(26,
            OgreDamage.multiplier(OgreDamage.Tier.KING, OgreDamage.Blow.HEAVY), 0.15F, true, 3.0F, 1.4D,
            OgreDamage.ARC_EDGE_SHARE, 0.3D, 0, 0, false, 0.0F, false, 1.4D, 0.0D, 0.0D, 0.0D, 0.0D);

    /** Favor a player needs before the king trades with them (and they must be appeased). */
    private static final int TRADE_FAVOR = 60;
    /** Favor a player needs before the king agrees to a duel. */
    private static final int DUEL_FAVOR = 75;
    /** Gold coins the king asks for one Golden Ogre Tooth. */
    private static final int TRADE_PRICE = 8;
    /** Favor lost by challenging the king to a fight to the death. */
    private static final int CHALLENGE_FAVOR_COST = 25;
    /** A duel ends when he falls to this share of his health: he yields. */
    private static final float DUEL_YIELD_HEALTH = 0.25F;
    /** Ticks after a duel before he accepts another (ten minutes). */
    private static final int DUEL_REST_TICKS = 20 * 60 * 10;
    /** An opponent farther than this has left the fight. */
    private static final double FIGHT_RANGE = 32.0D;

    private long trapImmuneUntil;
    /** Players who beat him in a duel; he speaks to them as their better no longer. */
    private final Set<UUID> beatenBy = new HashSet<>();
    private long duelRestUntil;
    /** Who he is fighting by agreement (a duel or a challenge), and whether it ends in a yield. */
    private UUID opponent;
    private boolean duel;
    /** Who offered tribute this tick; his talk reopens at the next tick, once his emptied inventory has reached his client. */
    private UUID reopenFor;
    /** His health bar, shown to every player who sees him. */
    private final ServerBossEvent bossEvent = new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.PROGRESS);

    public OgreLord(EntityType<? extends OgreLord> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 250;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 400.0D)
                .add(Attributes.ATTACK_DAMAGE, 18.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ARMOR, 16.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /** The club is in hand while he fights, on his back otherwise. */
    public boolean isClubInHand() {
        return isAggressive() || getSyncedGruntAttackId() != 0;
    }

    /** His blows are full-body clips; the model's own head turning fades out under them. */
    public boolean isProceduralHeadTrackingSuppressed() {
        return getSyncedGruntAttackId() != 0;
    }

    public boolean canBeTrapped() {
        return isAlive() && level().getGameTime() >= trapImmuneUntil;
    }

    /** Caught: he roars, and no trap holds him again for a minute. */
    public void onTrapped() {
        trapImmuneUntil = level().getGameTime() + TRAP_IMMUNITY_TICKS;
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.5F, 0.6F);
    }

    // ---- Dialogue ----

    /** The king talks first: his dialogue screen, from which errands are one choice. */
    @Override
    protected void openDialogue(ServerPlayer player) {
        QuestManager.playDialogueStartParticle(this);
        ServerLevel level = player.serverLevel();
        long rest = Math.max(0L, duelRestUntil - level.getGameTime());
        PacketDistributor.sendToPlayer(player, new KingDialoguePayload(getId(),
                TributeManager.getFavor(level, player.getUUID()), Config.TRIBUTE_APPEASED_FAVOR.get(),
                TRADE_FAVOR, DUEL_FAVOR, TributeManager.isAppeased(level, player.getUUID()),
                beatenBy.contains(player.getUUID()), (int) ((rest + 19) / 20)));
    }

    /**
     * A button of the king's dialogue, as the client sent it. Each action checks the player's
     * standing again here, since the client's buttons are only a view of it.
     */
    public void handleDialogueAction(ServerPlayer player, int action) {
        if (!canGiveErrandsTo(player)) {
            return;
        }
        ServerLevel level = player.serverLevel();
        int favor = TributeManager.getFavor(level, player.getUUID());
        switch (action) {
            case KingDialogueActionPayload.TRADE -> {
                if (TributeManager.isAppeased(level, player.getUUID()) && favor >= TRADE_FAVOR) {
                    trade(player);
                }
            }
            case KingDialogueActionPayload.CHALLENGE -> {
                if (opponent == null) {
                    TributeManager.addFavor(level, player, -CHALLENGE_FAVOR_COST);
                    startFight(player, false, "message.ixlaro.king.challenge");
                }
            }
            case KingDialogueActionPayload.OFFER_COINS -> {
                offerTribute(player);
                // The screen waits for the talk to reopen with the new favor (customServerAiStep).
                reopenFor = player.getUUID();
            }
            case KingDialogueActionPayload.ERRANDS -> QuestManager.open(player, this);
            case KingDialogueActionPayload.DUEL -> {
                if (opponent == null && favor >= DUEL_FAVOR && level.getGameTime() >= duelRestUntil) {
                    startFight(player, true, "message.ixlaro.king.duel");
                }
            }
            default -> {
                // Any other value is not a button of the screen.
            }
        }
    }

    /** One Golden Ogre Tooth for TRADE_PRICE gold coins from the main inventory. */
    private void trade(ServerPlayer player) {
        List<ItemStack> items = player.getInventory().items;
        int coins = 0;
        for (ItemStack stack : items) {
            if (stack.is(ModItems.GOLD_COIN.get())) coins += stack.getCount();
        }
        if (coins < TRADE_PRICE) {
            player.sendSystemMessage(Component.translatable("message.ixlaro.king.trade_poor", TRADE_PRICE));
            return;
        }
        int left = TRADE_PRICE;
        for (ItemStack stack : items) {
            if (left > 0 && stack.is(ModItems.GOLD_COIN.get())) {
                int taken = Math.min(left, stack.getCount());
                stack.shrink(taken);
                left -= taken;
            }
        }
        ItemStack tooth = new ItemStack(ModItems.GOLDEN_OGRE_TOOTH.get());
        if (!player.getInventory().add(tooth)) player.drop(tooth, false);
        player.sendSystemMessage(Component.translatable("message.ixlaro.king.trade", TRADE_PRICE));
    }

    /**
     * Takes every gold coin and sealed tribute bundle from the main inventory: a coin is one favor,
     * a bundle the coins sealed in it (the same tribute KingDialogueScreen counts).
     */
    private void offerTribute(ServerPlayer player) {
        int offered = 0;
        int favor = 0;
        for (ItemStack stack : player.getInventory().items) {
            boolean coin = stack.is(ModItems.GOLD_COIN.get());
            if (coin || stack.is(ModItems.KINGS_TRIBUTE_BUNDLE.get()) && !KingsTributeBagItem.isOpened(stack)) {
                offered += stack.getCount();
                favor += stack.getCount() * (coin ? 1 : KingsTributeBagItem.COINS);
                stack.setCount(0);
            }
        }
        if (offered == 0) {
            player.sendSystemMessage(Component.translatable("message.ixlaro.king.offer_none"));
            return;
        }
        TributeManager.addFavor(player.serverLevel(), player, favor);
        player.sendSystemMessage(Component.translatable("message.ixlaro.king.offer", offered, favor));
    }

    private void startFight(ServerPlayer player, boolean asDuel, String message) {
        opponent = player.getUUID();
        duel = asDuel;
        setTarget(player);
        player.sendSystemMessage(Component.translatable(message));
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.5F, 0.8F);
    }

    /** A fight he agreed to sets aside the peace that tribute bought. */
    @Override
    public boolean canAttack(LivingEntity target) {
        return target.getUUID().equals(opponent) ? target.isAlive() : super.canAttack(target);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        bossEvent.setProgress(getHealth() / getMaxHealth());
        if (reopenFor != null && level().getPlayerByUUID(reopenFor) instanceof ServerPlayer talker && canGiveErrandsTo(talker)) {
            openDialogue(talker);
        }
        reopenFor = null;
        if (opponent == null) {
            return;
        }
        LivingEntity foe = level().getPlayerByUUID(opponent);
        if (foe == null || !foe.isAlive() || distanceToSqr(foe) > FIGHT_RANGE * FIGHT_RANGE) {
            endFight();
        } else if (duel && getHealth() <= getMaxHealth() * DUEL_YIELD_HEALTH) {
            // Beaten fairly: he yields, remembers who beat him, and holds the duel's blows against no one.
            beatenBy.add(opponent);
            setLastHurtByMob(null);
            if (foe.getLastHurtMob() == this) {
                foe.setLastHurtMob(null);
            }
            if (foe instanceof ServerPlayer winner) {
                winner.sendSystemMessage(Component.translatable("message.ixlaro.king.duel_won"));
            }
            endFight();
        } else if (getTarget() != foe) {
            setTarget(foe);
        }
    }

    private void endFight() {
        if (duel) {
            duelRestUntil = level().getGameTime() + DUEL_REST_TICKS;
        }
        opponent = null;
        duel = false;
        setTarget(null);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag beaten = new CompoundTag();
        beatenBy.forEach(id -> beaten.putBoolean(id.toString(), true));
        tag.put("BeatenBy", beaten);
        tag.putLong("DuelRestUntil", duelRestUntil);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        beatenBy.clear();
        tag.getCompound("BeatenBy").getAllKeys().forEach(id -> beatenBy.add(UUID.fromString(id)));
        duelRestUntil = tag.getLong("DuelRestUntil");
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        if (getRandom().nextInt(3) == 0) {
            startGruntAttack(SWEEP_ID, 0);
            return new MeleeAttackPlan(60, SWEEP_TICKS, List.of(SWEEP_HIT));
        }
        startGruntAttack(SMASH_ID, 0);
        return new MeleeAttackPlan(75, SMASH_TICKS, List.of(SMASH_HIT));
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return attackId == SWEEP_ID ? SWEEP : SMASH;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return attackId == SWEEP_ID ? SWEEP_TICKS : SMASH_TICKS;
    }
}
