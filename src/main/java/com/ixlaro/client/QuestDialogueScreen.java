package com.ixlaro.client;

import com.ixlaro.entity.OgreBrute;
import com.ixlaro.entity.OgreGruntCaptain;
import com.ixlaro.entity.OgreMage;
import com.ixlaro.network.QuestActionPayload;
import com.ixlaro.network.QuestDialoguePayload;
import com.ixlaro.tribute.OgreQuest;
import com.ixlaro.tribute.QuestManager;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Cinematic quest dialogue with a king or an ogre quest giver. Each quest
 * stage draws its own line from {@code OgreQuest}.
 */
public final class QuestDialogueScreen extends CinematicDialogueScreen {

    /**
     * Replaced on every refresh for the same giver.
     */
    private QuestDialoguePayload data;

    /** Last action sent, so the server's reply can be matched to it. */
    private int lastAction = -1;
    /** Reply to show after an accepted or completed quest: "accept" / "done", or null. */
    private String reply;
    /** Quest being considered, or -1 for the quest list. */
    private int picked = -1;

    /** Rolled once per dialogue so a reopened assignment reads fresh. */
    private int variantSeed = ThreadLocalRandom.current().nextInt(1000);

    private QuestDialogueScreen(QuestDialoguePayload data) {
        super(Component.translatable("screen.ixlaro.king_dialogue.title"));
        this.data = data;
    }

    /** Refreshes the open dialogue for the same giver, otherwise opens a new one. */
    public static void open(QuestDialoguePayload data) {
        Minecraft mc = Minecraft.getInstance();
        // Refreshing in place avoids setScreen, which would run removed() and send the end-session
        // action.
        if (mc.screen instanceof QuestDialogueScreen sameGiver && sameGiver.data.giverId() == data.giverId()) {
            sameGiver.refresh(data);
        } else {
            mc.setScreen(new QuestDialogueScreen(data));
        }
    }

    /** Applies a new payload, picking the reply line for the action just taken. */
    private void refresh(QuestDialoguePayload next) {
        // A reply shows only when the new state matches the action sent: 0 then state 1 is
        // "accept", 1 then state 3 is "done". Anything else clears it.
        if (lastAction == QuestManager.ACCEPT && next.state() == QuestManager.ACTIVE) {
            reply = "accept";
        } else if (lastAction == QuestManager.TURN_IN && next.state() == QuestManager.COOLDOWN) {
            reply = "done";
        } else {
            reply = null;
        }
        // Cleared per payload, so a later payload that no action caused shows no reply.
        lastAction = -1;
        picked = -1;
        variantSeed = ThreadLocalRandom.current().nextInt(1000);
        this.data = next;
        restartTyping();
        rebuildWidgets();
    }

    @Override
    public void removed() {
        // Closing the screen in any way ends the session on the server.
        PacketDistributor.sendToServer(new QuestActionPayload(data.giverId(), QuestManager.END_TALK, -1));
        super.removed();
    }

    @Override
    protected void drawTopBar(GuiGraphics graphics, int barBottom) {
        drawFavorBar(graphics, barBottom, data.favor(), data.appeasedFavor(), data.appeased());
    }

    @Override
    protected int giverId() {
        return data.giverId();
    }

    @Override
    protected Component speakerName() {
        Entity entity = Minecraft.getInstance().level == null
                ? null : Minecraft.getInstance().level.getEntity(data.giverId());
        // A king always shows the title. An ogre whose entity is not loaded on the client falls
        // back to it too.
        return (data.king() || entity == null) ? title : entity.getDisplayName();
    }

    @Override
    protected void buildOptions() {
        // State 0 shows the list or the picked quest, 1 offers abandon (action 2), 2 offers
        // turn-in or report (action 1). Any other state only lets the player leave.
        switch (data.state()) {
            case QuestManager.OFFER -> {
                if (picked < 0) {
                    // Unknown ordinals are skipped. Big quests go to the side column under
                    // sideTitle.
                    for (int ordinal : data.choices()) {
                        OgreQuest quest = OgreQuest.byOrdinal(ordinal);
                        if (quest == null) {
                            continue;
                        }
                        Component label = Component.translatable(
                                "quest.ixlaro." + quest.id() + ".name");
                        Button choice = quest.isBigQuest()
                                ? sideOption(label, b -> choose(ordinal))
                                : option(label, b -> choose(ordinal));
                        Component tooltip = Component.empty()
                                .append(Component.translatable("quest.ixlaro." + quest.id() + ".goal"))
                                .append(": " + quest.target())
                                .append("\n").append(rewardLine(quest));
                        choice.setTooltip(Tooltip.create(tooltip));
                    }
                } else {
                    option(Component.translatable("screen.ixlaro.quest.accept"), b -> {
                        // Recorded before sending so refresh can match the server's reply.
                        lastAction = QuestManager.ACCEPT;
                        PacketDistributor.sendToServer(new QuestActionPayload(data.giverId(), QuestManager.ACCEPT, picked));
                    });
                    option(Component.translatable("screen.ixlaro.quest.back"), b -> choose(-1));
                }
                leave("decline");
            }
            case QuestManager.ACTIVE -> {
                action("abandon", QuestManager.ABANDON);
                leave("leave");
            }
            case QuestManager.READY -> {
                action(handsOverItems() ? "turn_in" : "report", QuestManager.TURN_IN);
                leave("leave");
            }
            default -> leave("leave");
        }
    }

    /** Reward coins plus any bonus items. */
    private static Component rewardLine(OgreQuest quest) {
        Component coins = Component.translatable("screen.ixlaro.quest.reward", quest.reward());
        StringBuilder extra = new StringBuilder();
        for (ItemStack bonus : quest.bonuses()) {
            // Bonuses joined as "2 X, 1 Y", giving "<coins> + 2 X, 1 Y". With no bonuses, only the
            // coins line.
            extra.append(extra.length() == 0 ? "" : ", ").append(bonus.getCount())
                    .append(" ").append(bonus.getHoverName().getString());
        }
        return extra.length() == 0 ? coins : Component.empty().append(coins).append(" + " + extra);
    }

    /** Header above the big quests while the quest list is shown. */
    @Override
    protected Component sideTitle() {
        // Null means no side header.
        return data.state() == QuestManager.OFFER && picked < 0
                ? Component.translatable("screen.ixlaro.quest.bold") : null;
    }

    private void action(String key, int action) {
        option(Component.translatable("screen.ixlaro.quest." + key), b -> {
            // Record the action before sending so the reply can be matched to it.
            lastAction = action;
            PacketDistributor.sendToServer(new QuestActionPayload(data.giverId(), action, -1));
        });
    }

    private void choose(int ordinal) {
        picked = ordinal;
        // A fresh seed per pick, so each offer line can vary.
        variantSeed = ThreadLocalRandom.current().nextInt(1000);
        restartTyping();
        rebuildWidgets();
    }

    private void leave(String key) {
        option(Component.translatable("screen.ixlaro.quest." + key), b -> onClose());
    }

    /** Whether turning in hands over items: deliver quests, or an unknown quest. */
    private boolean handsOverItems() {
        OgreQuest quest = OgreQuest.byOrdinal(data.quest());
        // An unknown quest counts as a delivery.
        return quest == null || quest.kind() == OgreQuest.Kind.DELIVER;
    }

    /** Voice key for the quest giver. */
    private String voice() {
        Entity entity = Minecraft.getInstance().level == null
                ? null : Minecraft.getInstance().level.getEntity(data.giverId());
        // Checked by entity type first. If the entity is not loaded, the king flag decides.
        if (entity instanceof OgreBrute) return "brute";
        if (entity instanceof OgreMage) return "mage";
        if (entity instanceof OgreGruntCaptain) return "grunt";
        return data.king() ? "king" : "captain";
    }

    /** Quest-specific line, voiced for the speaker when such a key exists. */
    private Component questLine(OgreQuest quest, String kind) {
        String shared = "dialogue.ixlaro.quest." + quest.id() + "." + kind;
        String own = shared + "." + voice();
        // The voiced key is used only when it exists, otherwise the shared one.
        return Component.translatable(I18n.exists(own) ? own : shared);
    }

    /**
     * A shared quest reply in the speaker's voice, falling back to the king or
     * captain voice. Each key may hold numbered variants; one is picked by the
     * dialogue's seed so it stays steady within the talk.
     */
    private Component replyLine(String kind) {
        String base = "dialogue.ixlaro.quest." + kind + ".";
        // Tries the speaker's voice, then the king or captain voice. The first key with numbered
        // variants wins.
        for (String key : new String[]{base + voice(), base + (data.king() ? "king" : "captain")}) {
            int variants = 0;
            while (I18n.exists(key + "." + (variants + 1))) {
                variants++;
            }
            if (variants > 0) {
                // floorMod keeps the index non-negative, so the suffix stays in 1..variants.
                return Component.translatable(key + "." + (1 + Math.floorMod(variantSeed, variants)));
            }
        }
        // With no variants anywhere, the bare key for the speaker's voice is used.
        return Component.translatable(base + voice());
    }

    @Override
    protected Component line() {
        OgreQuest quest = OgreQuest.byOrdinal(data.quest());
        // The accept reply needs a known quest. Otherwise the line for the state is used.
        if ("accept".equals(reply) && quest != null) {
            return questLine(quest, "accept");
        }
        if ("done".equals(reply)) {
            return replyLine("done");
        }
        return switch (data.state()) {
            case QuestManager.OFFER -> {
                OgreQuest offered = OgreQuest.byOrdinal(picked);
                // A null from byOrdinal, such as no pick, gives the intro.
                yield offered == null ? replyLine("intro") : questLine(offered, "offer");
            }
            case QuestManager.ACTIVE -> replyLine("active");
            case QuestManager.READY -> replyLine(handsOverItems() ? "ready" : "ready_done");
            case QuestManager.BUSY -> replyLine("busy");
            default -> replyLine("cooldown");
        };
    }

    /** Goal and reward for the quest being considered or the one taken. */
    @Override
    protected Component detailLine() {
        boolean offer = data.state() == QuestManager.OFFER;
        // While offering, the picked quest is shown; otherwise the quest taken.
        OgreQuest quest = OgreQuest.byOrdinal(offer ? picked : data.quest());
        // Busy (4) and state 3 show no detail.
        if (quest == null || data.state() == QuestManager.BUSY || data.state() == QuestManager.COOLDOWN) {
            return null;
        }
        // Offers show the full reward with bonuses. A taken quest shows only coins, beside its
        // progress.
        Component reward = offer
                ? rewardLine(quest)
                : Component.translatable("screen.ixlaro.quest.reward", quest.reward());
        if (offer) {
            return reward;
        }
        return Component.translatable("quest.ixlaro." + quest.id() + ".goal")
                .append(": " + data.progress() + " / " + quest.target() + "     ").append(reward);
    }
}
