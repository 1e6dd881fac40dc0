// Stand-in for Minecraft's PlayerAdvancements (the game is not available here): one player's progress on each
// advancement; finishing a shown one is announced in chat.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, holder -> new AdvancementProgress(holder.value().criteria()));
    }

    /** Grants one criterion; true when it was not granted before. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress current = getOrStartProgress(advancement);
        boolean wasDone = current.isDone();
        if (!current.grantProgress(criterion)) {
            return false;
        }
        Advancement value = advancement.value();
        if (!wasDone && current.isDone() && value.title() != null && value.announceChat()) {
            String verb = switch (value.frame()) {
                case "goal" -> "has reached the goal";
                case "challenge" -> "has completed the challenge";
                default -> "has made the advancement";
            };
            player.getServer().show(player.getName().getString() + " " + verb + " [" + value.title().getString() + "]");
        }
        return true;
    }
}
