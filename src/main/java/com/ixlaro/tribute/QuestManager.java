package com.ixlaro.tribute;

import com.ixlaro.Config;
import com.ixlaro.ModParticles;
import com.ixlaro.advancement.RoyalAdvancementEvents;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.entity.OgreLord;
import com.ixlaro.network.QuestDialoguePayload;
import com.ixlaro.network.QuestTrackerPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side errand board.
 *
 * <h3>How an errand works</h3>
 * An {@link OgreQuest} is fully described by a {@link TributeSavedData.QuestRecord}:
 * the active quest's ordinal (or {@code -1} for none), its progress so far, the
 * cooldown before a new offer and the number of completed errands. Deliveries are
 * resolved straight from the player's inventory.
 *
 * <h3>States, as the client displays them</h3>
 * <ul>
 *   <li>{@link #OFFER} — not started; {@code view.quest} is the quest on offer.</li>
 *   <li>{@link #ACTIVE} — underway; {@code view.progress} is the progress towards the target.</li>
 *   <li>{@link #READY} — target met (turn it in).</li>
 *   <li>{@link #COOLDOWN} — finished or abandoned too recently for another.</li>
 *   <li>{@link #BUSY} — holding a quest that belongs to the <em>other</em> kind of captain
 *       (king or not); the client turns them away.</li>
 * </ul>
 */
public final class QuestManager {

    // --- Lifecycle states, as encoded in QuestDialoguePayload.state. ---
    public static final int OFFER = 0;
    public static final int ACTIVE = 1;
    public static final int READY = 2;
    public static final int COOLDOWN = 3;
    public static final int BUSY = 4;

    // --- Actions the client can request, echoed back when it clicks. ---
    public static final int ACCEPT = 0;
    public static final int TURN_IN = 1;
    public static final int ABANDON = 2;
    public static final int END_TALK = 3;

    /** Minecraft runs at 20 ticks per second, so this is five minutes. */
    private static final long COOLDOWN_TICKS = 20L * 60L * 5L;

    /** A shorter wait after abandoning an errand before a fresh offer. */
    private static final long ABANDON_COOLDOWN_TICKS = 20L * 60L * 3L;

    /** How long a completed quest stays out of the offers (30 minutes). */
    private static final long QUEST_LOCKOUT_TICKS = 20L * 60L * 30L;

    /** How long a completed king quest stays out of the offers (72 000 ticks, 60 minutes). */
    private static final long KING_QUEST_LOCKOUT_TICKS = 20L * 60L * 60L;

    /** Experience points granted per point of favor an errand rewards. */
    private static final int XP_PER_FAVOR = 2;

    /** How many regular offers are dealt to choose from. */
    public static final int CHOICES = 3;

    /** Ticks between tracker sync passes. */
    private static final int SYNC_INTERVAL_TICKS = 10;

    private QuestManager() {}

    /**
     * What the client is shown. {@code choices} is only filled while making the
     * offer; every other state speaks of the one quest in progress.
     *
     * <p>{@code quest} is the quest it speaks of — the first one on offer while in
     * {@link #OFFER}, otherwise the one being worked on.
     */
    public record View(int state, int quest, int progress, List<Integer> choices) {
        /** Convenience for the single-quest states, which have nothing to choose from. */
        View(int state, int quest, int progress) {
            this(state, quest, progress, List.of());
        }
    }

    /** The state of {@code player}'s errand dialogue as {@code giver} sees it. */
    public static View view(ServerPlayer player, OgreGrunt giver) {
        boolean king = giver instanceof OgreLord;
        ServerLevel level = player.serverLevel();
        UUID id = player.getUUID();
        TributeSavedData.QuestRecord record = TributeManager.playerData(level).getQuest(id);

        OgreQuest active = OgreQuest.byOrdinal(record.quest());
        if (active != null) {
            // A quest taken from the other kind of captain can't be handled here.
            if (active.isKingQuest() != king) return new View(BUSY, active.ordinal(), 0);

            int progress = progressOf(player, active, record);
            // Progress is capped at the target. A delivery can fall back from READY to ACTIVE when
            // items leave the inventory.
            return new View(progress >= active.target() ? READY : ACTIVE, active.ordinal(), progress);
        }

        // Nothing underway, but still waiting out the cooldown from the last errand.
        if (level.getGameTime() < record.cooldownUntil()) return new View(COOLDOWN, -1, 0);

        // Outpost captains deal from their own pool, with a variant for swamp outposts.
        boolean outpostCaptain = !king && giver.isOutpostCaptain() && giver.getOutpostHome() != null;
        // Only an outpost captain with a known home uses the outpost pool. The biome is read at
        // that home, not where the captain stands.
        boolean swampOutpost = outpostCaptain
                && level.getBiome(giver.getOutpostHome()).is(Biomes.SWAMP);
        List<OgreQuest> pool = OgreQuest.pool(king, outpostCaptain, swampOutpost);
        TributeSavedData data = TributeManager.playerData(level);
        long now = level.getGameTime();

        // Split the pool into quests that are free to offer and those still locked out.
        List<OgreQuest> fresh = new ArrayList<>();
        List<OgreQuest> spent = new ArrayList<>();
        // Big quests are kept aside so one can be offered on top of the regular choices.
        List<OgreQuest> bigQuests = new ArrayList<>();
        for (OgreQuest q : pool) {
            if (q.isBigQuest()) {
                bigQuests.add(q);
                continue;
            }
            (data.questLockedUntil(id, q.ordinal()) > now ? spent : fresh).add(q);
        }
        // Among the locked ones, the one whose lockout ends soonest comes first.
        spent.sort(Comparator.comparingLong(q -> data.questLockedUntil(id, q.ordinal())));
        // Player, giver and completion count decide the shuffle, so the offer changes after each errand.
        long seed = id.getMostSignificantBits() * 31
                + id.getLeastSignificantBits()
                + giver.getUUID().getLeastSignificantBits() * 17
                + record.completed() * 0x9E3779B97F4A7C15L;
        // The seed has nothing time-based in it, so reopening the dialogue, or act rebuilding the
        // view, deals the same order until the completed count or a lockout changes.
        Collections.shuffle(fresh, new Random(seed));
        // Fresh quests first; locked ones only fill in if there aren't enough.
        fresh.addAll(spent);

        List<Integer> choices = new ArrayList<>();
        // There are at most CHOICES regular offers. Locked quests appear only when fewer than that
        // are free.
        for (int i = 0; i < Math.min(CHOICES, fresh.size()); i++) choices.add(fresh.get(i).ordinal());

        // Plus one big quest, if any is not locked out.
        List<OgreQuest> available = new ArrayList<>();
        // Unlike regular quests, a big quest that is locked out is never used as filler.
        for (OgreQuest q : bigQuests) if (data.questLockedUntil(id, q.ordinal()) <= now) available.add(q);
        if (!available.isEmpty()) {
            // XOR gives this shuffle its own seed, still fixed for the same player, giver and
            // completed count.
            Collections.shuffle(available, new Random(seed ^ 0x5DEECE66DL));
            // The big quest is appended, so up to CHOICES + 1 ordinals go out, for example three
            // regular ones and one big one.
            choices.add(available.get(0).ordinal());
        }

        // The shown quest is the first choice, which is the big quest when the pool has no regular
        // ones.
        return new View(OFFER, choices.get(0), 0, choices);
    }

    /** Opens the errand dialogue between {@code player} and {@code giver} on the client. */
    public static void open(ServerPlayer player, OgreGrunt giver) {
        // Non-king captains stop for the talk first.
        if (!(giver instanceof OgreLord)) giver.beginErrandTalk(player);
        View view = view(player, giver);
        PacketDistributor.sendToPlayer(player,
                new QuestDialoguePayload(giver.getId(), giver instanceof OgreLord, view.state(),
                        view.quest(), view.progress(), view.choices(),
                        TributeManager.getFavor(player.serverLevel(), player.getUUID()),
                        Config.TRIBUTE_APPEASED_FAVOR.get(),
                        TributeManager.isAppeased(player.serverLevel(), player.getUUID())));
    }

    /**
     * Apply one of the player's {@link #ACCEPT}/{@link #TURN_IN}/{@link #ABANDON}/
     * {@link #END_TALK} choices. {@code chosen} is, for an accept, the ordinal of the
     * quest picked; it must be among {@link #view}'s choices, so a tampered reply
     * can't pick a quest that wasn't offered.
     */
    public static boolean act(ServerPlayer player, OgreGrunt giver, int action, int chosen) {
        ServerLevel level = player.serverLevel();
        TributeSavedData data = TributeManager.playerData(level);
        TributeSavedData.QuestRecord record = data.getQuest(player.getUUID());
        // The offer is rebuilt on the server rather than taken from the client, so only ordinals
        // this captain would deal now can be accepted.
        View view = view(player, giver);
        OgreQuest quest = OgreQuest.byOrdinal(view.quest());

        // Accepting keeps the current cooldown and completed count; progress starts at zero.
        if (action == ACCEPT && view.state() == OFFER && view.choices().contains(chosen)) {
            quest = OgreQuest.byOrdinal(chosen);
            data.setQuest(player.getUUID(),
                    new TributeSavedData.QuestRecord(quest.ordinal(), 0, record.cooldownUntil(), record.completed()));
            return true;
        }
        // An accept for a quest that wasn't offered changes nothing.
        if (action == ACCEPT && view.state() == OFFER) return true;

        // BUSY is left out, so an errand can only be abandoned at a captain of its own kind.
        // Abandoning sets the shorter cooldown, keeps the completed count and locks nothing out.
        if (action == ABANDON && (view.state() == ACTIVE || view.state() == READY)) {
            data.setQuest(player.getUUID(),
                    new TributeSavedData.QuestRecord(-1, 0, level.getGameTime() + ABANDON_COOLDOWN_TICKS, record.completed()));
            return true;
        }

        // Items are taken before the record is touched, so a failed take leaves the errand in
        // place and pays nothing.
        if (action == TURN_IN && view.state() == READY && quest != null) {
            // Never trust the client: re-verify the payment still sits in the inventory.
            if (isDelivery(quest) && !takeItems(player, quest)) return true;
            // Raising the completed count also changes the seed of the next offer.
            data.setQuest(player.getUUID(),
                    new TributeSavedData.QuestRecord(-1, 0, level.getGameTime() + COOLDOWN_TICKS, record.completed() + 1));
            // Keep the finished quest out of the offers for a while.
            data.lockQuest(player.getUUID(), quest.ordinal(),
                    level.getGameTime() + (quest.isKingQuest() ? KING_QUEST_LOCKOUT_TICKS : QUEST_LOCKOUT_TICKS));
            // Rewards are paid only after the record and lockout are stored.
            complete(player, quest);
            return true;
        }

        // Everything else returns false, END_TALK included, as do actions made in the wrong state.
        return false;
    }

    /** Pay out experience, favor and bonus items, and award the advancements. */
    private static void complete(ServerPlayer player, OgreQuest quest) {
        // For example, a reward of 10 gives 20 experience points and 10 favor.
        player.giveExperiencePoints(quest.reward() * XP_PER_FAVOR);
        TributeManager.addFavor(player.serverLevel(), player, quest.reward());
        // Bonus items go to the inventory if there's room, else they're dropped at the player's feet.
        for (ItemStack reward : quest.bonuses()) {
            // The count is read before add, which may shrink the stack as it stores it; whatever
            // add leaves behind is dropped.
            player.sendSystemMessage(Component.translatable(
                    "message.ixlaro.errand_bonus", reward.getCount(),
                    reward.getHoverName()).withStyle(ChatFormatting.GOLD));
            if (!player.getInventory().add(reward)) player.drop(reward, false);
        }
        RoyalAdvancementEvents.awardPath(player, "tribute/hired_hand");
        if (quest.isKingQuest()) RoyalAdvancementEvents.awardPath(player, "tribute/royal_errand");
    }

    // ----- Cull progress ----------------------------------------------------

    /** Credits a player's kill of a non-player entity to their cull errand. */
    public static void onLivingDeath(LivingDeathEvent event) {
        // getEntity is the entity responsible, so a kill by a player's projectile is credited to
        // that player.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (event.getEntity() instanceof Player) return; // players are never prey
        onKill(player, event.getEntity());
    }

    /** Credit one slain mob to a player's cull errand, if it counts for it. */
    private static void onKill(ServerPlayer player, LivingEntity victim) {
        TributeSavedData data = TributeManager.playerData(player.serverLevel());
        TributeSavedData.QuestRecord record = data.getQuest(player.getUUID());
        OgreQuest quest = OgreQuest.byOrdinal(record.quest());
        if (quest == null || quest.kind() != OgreQuest.Kind.CULL) return;
        if (!quest.isPrey(victim)) return;
        if (record.progress() >= quest.target()) return; // already finished; keep the total steady

        int progress = record.progress() + 1;
        data.setQuest(player.getUUID(),
                new TributeSavedData.QuestRecord(record.quest(), progress, record.cooldownUntil(), record.completed()));
        player.displayClientMessage(Component.translatable(
                "quest.ixlaro." + quest.id() + ".goal").append(" " + progress + " / " + quest.target())
                .withStyle(ChatFormatting.GOLD), true); // action bar — progress isn't clutter in the chat log
    }

    // ----- Live tracker sync ------------------------------------------------

    /** The last tracker each player was told about, so an unchanged quest sends nothing. */
    private static final Map<UUID, QuestTrackerPayload> LAST_SENT = new HashMap<>();

    /**
     * This starts at 0, so the first tick syncs at once; resetSync relies on the same.
     */
    private static int ticksUntilSync;

    /** The current progress, as the client's tracker HUD will draw it. */
    public static QuestTrackerPayload tracker(ServerPlayer player) {
        TributeSavedData.QuestRecord record =
                TributeManager.playerData(player.serverLevel()).getQuest(player.getUUID());
        OgreQuest quest = OgreQuest.byOrdinal(record.quest());
        if (quest == null) return QuestTrackerPayload.NONE;
        return new QuestTrackerPayload(quest.ordinal(), progressOf(player, quest, record), quest.isKingQuest());
    }

    /**
     * Poll the online players and tell the client when its quest tracker needs
     * redrawing. Delivery progress changes with the inventory, which has no single
     * event to hook, so the tracker is polled and compared against {@link #LAST_SENT}.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        if (--ticksUntilSync > 0) return;
        ticksUntilSync = SYNC_INTERVAL_TICKS; // twice a second is plenty for a HUD

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            QuestTrackerPayload current = tracker(player);
            // A player with no entry yet, after login or a reset, never matches, so the first pass
            // always sends.
            if (current.equals(LAST_SENT.get(player.getUUID()))) continue;
            PacketDistributor.sendToPlayer(player, current);
            LAST_SENT.put(player.getUUID(), current);
        }
    }

    /**
     * Dropping the cached tracker means a returning player is sent theirs again.
     */
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_SENT.remove(event.getEntity().getUUID());
    }

    /** Forgets what was sent, so the next tick syncs every player afresh. */
    public static void resetSync() {
        LAST_SENT.clear();
        ticksUntilSync = 0;
    }

    // ----- Progress -----------------------------------------------------------

    /**
     * Progress towards the quest's target, capped at the target. Deliveries are
     * counted live from the inventory; culls read the stored kill count.
     */
    private static int progressOf(ServerPlayer player, OgreQuest quest, TributeSavedData.QuestRecord record) {
        return switch (quest.kind()) {
            // Stock above the target is capped, so holding 15 for a target of 10 shows 10.
            case DELIVER -> Math.min(quest.target(), countItems(player, quest));
            case CULL -> Math.min(quest.target(), record.progress());
        };
    }

    /** A delivery takes items on turn-in; a cull doesn't. */
    private static boolean isDelivery(OgreQuest quest) {
        return quest.kind() == OgreQuest.Kind.DELIVER;
    }

    /** Count everything in the main inventory (including the hotbar) the quest accepts. */
    private static int countItems(ServerPlayer player, OgreQuest quest) {
        int count = 0;
        // Only the main list is read; offhand and armor slots are neither counted nor taken.
        for (ItemStack stack : player.getInventory().items) {
            if (quest.accepts(stack)) count += stack.getCount();
        }
        return count;
    }

    /** Take exactly the quest's target out of the inventory. {@code false} if it's no longer all there. */
    private static boolean takeItems(ServerPlayer player, OgreQuest quest) {
        // The full count is checked first, so the loop never takes a partial payment.
        if (countItems(player, quest) < quest.target()) return false;
        // Creative players still have to hold the full amount to pass the count above; nothing is
        // removed.
        if (player.getAbilities().instabuild) return true; // creative hands are bottomless
        int left = quest.target();
        // Slots are emptied in the same order countItems counts them.
        for (ItemStack stack : player.getInventory().items) {
            if (left <= 0) break;
            if (!quest.accepts(stack)) continue;
            int taken = Math.min(left, stack.getCount());
            stack.shrink(taken);
            left -= taken;
        }
        return true;
    }

    // ----- Quest-offer signal particle ------------------------------------

    /** Shows the dialogue exclamation particle above {@code giver}'s head. */
    public static void playDialogueStartParticle(OgreLord giver) {
        // Particles can only be sent from the server level.
        if (!(giver.level() instanceof ServerLevel serverLevel)) return;

        // One particle, with no spread or speed, 1.25 blocks above the top of the giver's box.
        serverLevel.sendParticles(
                ModParticles.DIALOGUE_EXCLAMATION.get(),
                giver.getX(),
                giver.getY() + giver.getBbHeight() + 1.25D,
                giver.getZ(),
                1,
                0.0D, 0.0D, 0.0D,
                0.0D
        );
    }
}
