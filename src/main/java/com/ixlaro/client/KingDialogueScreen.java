/*
 * Shows a conversation with one king, built from server-supplied favor values through the static
 * open method. line picks a stance and one of its numbered text variants, and buildOptions creates
 * the buttons. Every button except Leave calls act, which sends a KingDialogueActionPayload naming
 * the king and the action, then closes the screen. The screen sends nothing else; its buttons only
 * enable and disable from the numbers it was given, plus the tribute counted in the local
 * inventory.
 */
package com.ixlaro.client;

import com.ixlaro.ModItems;
import com.ixlaro.item.KingsTributeBagItem;
import com.ixlaro.network.KingDialogueActionPayload;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Cinematic conversation with a king. */
public final class KingDialogueScreen extends CinematicDialogueScreen {

    /**
     * Entity id of the king, sent with every action.
     */
    private final int kingId;
    private final int favor;
    /**
     * Favor needed to appease; also the scale of the favor bar.
     */
    private final int appeasedFavor;
    private final int tradeFavor;
    private final int duelFavor;
    private final boolean appeased;
    private final boolean beaten;
    /**
     * Seconds until another duel is allowed; zero or less means ready.
     */
    private final int duelRestSeconds;
    /** Rolled once per dialogue so a reopened talk reads fresh. */
    private final int variantSeed = ThreadLocalRandom.current().nextInt(1000);

    private KingDialogueScreen(int kingId, int favor, int appeasedFavor, int tradeFavor, int duelFavor,
            boolean appeased, boolean beaten, int duelRestSeconds) {
        super(Component.translatable("screen.ixlaro.king_dialogue.title"));
        this.kingId = kingId;
        this.favor = favor;
        this.appeasedFavor = appeasedFavor;
        this.tradeFavor = tradeFavor;
        this.duelFavor = duelFavor;
        this.appeased = appeased;
        this.beaten = beaten;
        this.duelRestSeconds = duelRestSeconds;
    }

    public static void open(int kingId, int favor, int appeasedFavor, int tradeFavor, int duelFavor,
            boolean appeased, boolean beaten, int duelRestSeconds) {
        Minecraft.getInstance().setScreen(new KingDialogueScreen(kingId, favor, appeasedFavor,
                tradeFavor, duelFavor, appeased, beaten, duelRestSeconds));
    }

    @Override
    protected int giverId() {
        return kingId;
    }

    @Override
    protected Component speakerName() {
        return title;
    }

    @Override
    protected Component line() {
        // The checks run in order, so beaten outranks appeased. Otherwise, favor of at least half
        // the appeasement mark reads as wary: with appeasedFavor 60, a favor of 30 is wary and 29
        // is hostile.
        String stance = beaten ? "beaten" : appeased ? "appeased" : favor * 2 >= appeasedFavor ? "wary" : "hostile";
        String base = "screen.ixlaro.king_dialogue.line." + stance;
        // Counts consecutive variant keys .1, .2 and so on, stopping at the first missing one.
        int variants = 0;
        while (I18n.exists(base + "." + (variants + 1))) {
            variants++;
        }
        // variantSeed is 0..999, so the modulo is never negative. Seed 7 with 3 variants picks .2;
        // with no variants the bare base key is used.
        return Component.translatable(variants == 0 ? base : base + "." + (1 + variantSeed % variants));
    }

    @Override
    protected void buildOptions() {
        Button trade = option(Component.translatable("screen.ixlaro.king_dialogue.trade"), b -> act(KingDialogueActionPayload.TRADE, false));
        // Trade needs both appeasement and enough favor. The tooltip gives the favor target and
        // appears only while the button is locked.
        trade.active = appeased && favor >= tradeFavor;
        if (!trade.active) {
            trade.setTooltip(Tooltip.create(Component.translatable(
                    "screen.ixlaro.king_dialogue.trade_locked", tradeFavor)));
        }
        // Errands and offer pass followUp true, so keepShot runs before the screen closes.
        option(Component.translatable("screen.ixlaro.king_dialogue.errands"), b -> act(KingDialogueActionPayload.ERRANDS, true));
        // Counted once while building options, so the label reflects the inventory at that moment.
        int offerings = carriedTribute();
        Button offer = option(Component.translatable("screen.ixlaro.king_dialogue.offer", offerings),
                b -> act(KingDialogueActionPayload.OFFER_COINS, true));
        offer.active = offerings > 0;
        Button duel = option(Component.translatable("screen.ixlaro.king_dialogue.duel"), b -> act(KingDialogueActionPayload.DUEL, false));
        // The rest tooltip rounds seconds up to whole minutes, so 61 seconds shows 2 and 60 shows
        // 1. Without rest, it tells whether the favor goal is met.
        duel.active = favor >= duelFavor && duelRestSeconds <= 0;
        // The duel tooltip shows the remaining rest in minutes, or whether the favor goal is met.
        duel.setTooltip(Tooltip.create(duelRestSeconds > 0
                ? Component.translatable("screen.ixlaro.king_dialogue.duel_rest", (duelRestSeconds + 59) / 60)
                : Component.translatable(duel.active
                        ? "screen.ixlaro.king_dialogue.duel_ready"
                        : "screen.ixlaro.king_dialogue.duel_locked", duelFavor)));
        option(Component.translatable("screen.ixlaro.king_dialogue.challenge"), b -> act(KingDialogueActionPayload.CHALLENGE, false));
        // Leave only closes the screen; it sends no payload.
        option(Component.translatable("screen.ixlaro.king_dialogue.leave"), b -> onClose());
    }

    /**
     * Adds up the stack sizes of gold coins and unopened tribute bundles in the main inventory
     * list, so armour and offhand slots are not counted; returns 0 without a player.
     */
    private static int carriedTribute() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return 0;
        }
        int coins = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.GOLD_COIN.get())
                    || (stack.is(ModItems.KINGS_TRIBUTE_BUNDLE.get()) && !KingsTributeBagItem.isOpened(stack))) {
                coins += stack.getCount();
            }
        }
        return coins;
    }

    /**
     * The packet is sent before closing; keepShot must run before onClose for follow-up actions.
     */
    private void act(int action, boolean followUp) {
        PacketDistributor.sendToServer(new KingDialogueActionPayload(kingId, action));
        if (followUp) {
            keepShot();
        }
        onClose();
    }

    @Override
    protected void drawTopBar(GuiGraphics graphics, int barBottom) {
        drawFavorBar(graphics, barBottom, favor, appeasedFavor, appeased);
    }
}
