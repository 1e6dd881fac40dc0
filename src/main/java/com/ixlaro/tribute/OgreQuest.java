package com.ixlaro.tribute;

import com.ixlaro.ModItems;
import com.ixlaro.entity.BogToad;
import com.ixlaro.entity.PlagueOgre;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The Ogre's errands. Every quest has a target to reach and a reward, but the work to reach it
 * comes in two kinds. A <b>delivery</b> quest is met by handing over accepted items; a <b>cull</b>
 * quest is met by killing matching prey.
 *
 * <p>{@link #isKingQuest()} marks the king's quests; the outpost captain additionally gets
 * {@link #TOAD_HUNT} or {@link #PILLAGERS}, matched to his outpost by {@link #pool}.
 */
public enum OgreQuest {
    // The ordinal is the wire id, so the order matters.
    ZOMBIES("zombies", 25, 5, false, hunt(victim -> victim instanceof Zombie)),
    SPIDERS("spiders", 20, 5, false, hunt(victim -> victim instanceof Spider)),
    CREEPERS("creepers", 10, 6, false, hunt(victim -> victim instanceof Creeper)),
    ENDERMEN("endermen", 10, 6, false, hunt(victim -> victim instanceof EnderMan)),
    SKELETONS("skeletons", 20, 5, false, hunt(victim -> victim instanceof Skeleton)),
    /**
     * Uses the same prey test as KING_TOAD_HUNT, so baby toads never count.
     */
    TOAD_HUNT("toad_hunt", 10, 6, false, hunt(victim -> victim instanceof BogToad && !victim.isBaby())),           // outpost captain, swamp outposts only
    PILLAGERS("pillagers", 15, 6, false, hunt(victim -> victim instanceof Pillager)),           // outpost captain, every other outpost
    CAPTAIN_FEAST("captain_feast", 10, 5, false, items(OgreQuest::isCookedMeat)),   // a delivery quest
    VINDICATORS("vindicators", 15, 10, true, hunt(victim -> victim instanceof Vindicator)),
    WITCHES("witches", 5, 10, true, hunt(victim -> victim instanceof Witch)),
    PIGLIN_BRUTES("piglin_brutes", 10, 12, true, hunt(victim -> victim instanceof PiglinBrute)),
    RAVAGERS("ravagers", 2, 15, true, hunt(victim -> victim instanceof Ravager)),
    WITHER("wither", 1, 20, true, hunt(victim -> victim instanceof WitherBoss)),
    WARDEN("warden", 1, 25, true, hunt(victim -> victim instanceof Warden)),
    PLAGUE_PURGE("plague_purge", 15, 10, true, hunt(victim -> victim instanceof PlagueOgre)),
    KING_TOAD_HUNT("king_toad_hunt", 10, 10, true, hunt(victim -> victim instanceof BogToad && !victim.isBaby())),
    KING_FEAST("king_feast", 20, 8, true, items(OgreQuest::isCookedMeat)),
    GHAST_TEARS("ghast_tears", 2, 15, true, items(stack -> stack.is(Items.GHAST_TEAR))),
    ELDER_GUARDIAN("elder_guardian", 1, 20, true, hunt(victim -> victim instanceof ElderGuardian)),
    EVOKERS("evokers", 5, 12, true, hunt(victim -> victim instanceof Evoker)),
    ILLUSIONERS("illusioners", 3, 10, true, hunt(victim -> victim instanceof Illusioner)),
    /**
     * New constants must go after this one, or every later ordinal, and with it the wire id,
     * shifts.
     */
    BREEZES("breezes", 4, 12, true, hunt(victim -> victim instanceof Breeze));

    public enum Kind {
        /** Completed by handing over accepted items. */
        DELIVER,
        /** Completed by killing matching prey. */
        CULL
    }

    /**
     * How a quest is met. A delivery quest carries {@code item} (tests a handed-over stack); a cull
     * quest carries {@code prey} (tests the slain entity). Exactly one is non-null.
     */
    private record Goal(Predicate<ItemStack> item, Predicate<LivingEntity> prey) {}

    /**
     * These two factories keep exactly one predicate non-null in each Goal.
     */
    private static Goal items(Predicate<ItemStack> item) {
        return new Goal(item, null);
    }

    private static Goal hunt(Predicate<LivingEntity> prey) {
        return new Goal(null, prey);
    }

    private final String id;
    private final int target;
    private final int reward;
    private final boolean king;
    private final Goal goal;

    OgreQuest(String id, int target, int reward, boolean king, Goal goal) {
        this.id = id;
        this.target = target;
        this.reward = reward;
        this.king = king;
        this.goal = goal;
    }

    /** Every cooked meat the Ogre will count toward a feast — the haunch among them. */
    private static boolean isCookedMeat(ItemStack stack) {
        return stack.is(ModItems.ROASTED_MUDSNOUT_HAUNCH.get())
                || stack.is(Items.COOKED_BEEF) || stack.is(Items.COOKED_PORKCHOP)
                || stack.is(Items.COOKED_MUTTON) || stack.is(Items.COOKED_CHICKEN)
                || stack.is(Items.COOKED_RABBIT);
    }

    /**
     * The extra items a quest's completion hands out: gold coins, plus golden ogre teeth for the
     * hardest quests.
     */
    public List<ItemStack> bonuses() {
        // The switch must cover every constant, so adding a quest without a case here fails to
        // compile.
        return switch (this) {
            case ZOMBIES, SPIDERS -> coins(2);
            case CREEPERS, TOAD_HUNT, PILLAGERS -> coins(4);
            case ENDERMEN -> coins(5);
            case SKELETONS, CAPTAIN_FEAST -> coins(3);
            case VINDICATORS -> coins(5);
            case WITCHES, PLAGUE_PURGE, KING_TOAD_HUNT -> coins(6);
            case PIGLIN_BRUTES -> coins(8);
            case RAVAGERS -> coinsAndTeeth(8, 3);
            case WITHER -> coinsAndTeeth(8, 4);
            case WARDEN -> coinsAndTeeth(9, 5);
            case KING_FEAST -> coins(4);
            case GHAST_TEARS -> coinsAndTeeth(8, 3);
            case ELDER_GUARDIAN -> coinsAndTeeth(8, 4);
            case EVOKERS -> coins(9);
            case ILLUSIONERS -> coins(7);
            case BREEZES -> coinsAndTeeth(5, 1);
        };
    }

    private static List<ItemStack> coins(int count) {
        return List.of(new ItemStack(ModItems.GOLD_COIN.get(), count));
    }

    /**
     * Teeth come first in the list. Each call builds fresh stacks inside an unmodifiable list.
     */
    private static List<ItemStack> coinsAndTeeth(int coins, int teeth) {
        return List.of(
                new ItemStack(ModItems.GOLDEN_OGRE_TOOTH.get(), teeth),
                new ItemStack(ModItems.GOLD_COIN.get(), coins));
    }

    public String id() {
        return id;
    }

    public int target() {
        return target;
    }

    public int reward() {
        return reward;
    }

    public boolean isKingQuest() {
        return king;
    }

    /** A king's quest with a reward of at least 15. */
    public boolean isBigQuest() {
        // For example, RAVAGERS at 15 qualifies; EVOKERS at 12 does not.
        return king && reward >= 15;
    }

    public Kind kind() {
        // The kind is inferred from which predicate the Goal carries.
        return goal.item() != null ? Kind.DELIVER : Kind.CULL;
    }

    /** Does this stack count toward the errand? Always false for cull quests — they have no goal item. */
    public boolean accepts(ItemStack stack) {
        return goal.item() != null && goal.item().test(stack);
    }

    /** Does this slain entity count toward the errand? Always false for delivery quests. */
    public boolean isPrey(LivingEntity victim) {
        return goal.prey() != null && goal.prey().test(victim);
    }

    public static OgreQuest byOrdinal(int ordinal) {
        OgreQuest[] all = values();
        // Returns null for any ordinal out of range, including the -1 sent when no quest is
        // tracked.
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }

    /**
     * The quests a given Ogre chooses from: the king offers only king's quests; others offer the
     * remaining quests, with {@link #TOAD_HUNT} (swamp) or {@link #PILLAGERS} (elsewhere) only for
     * an outpost captain.
     */
    public static List<OgreQuest> pool(boolean king, boolean outpostCaptain, boolean swamp) {
        // The result keeps declaration order.
        return Arrays.stream(values())
                .filter(quest -> {
                    // A king gets exactly the 14 king's quests; the captain and swamp flags are
                    // then ignored.
                    if (quest.king != king) return false;
                    if (king) return true;
                    // A non-captain gets 6 quests, CAPTAIN_FEAST among them. A captain gets 7:
                    // TOAD_HUNT in a swamp, PILLAGERS elsewhere.
                    if (quest == TOAD_HUNT) return outpostCaptain && swamp;
                    if (quest == PILLAGERS) return outpostCaptain && !swamp;
                    return true;
                })
                .toList();
    }
}
