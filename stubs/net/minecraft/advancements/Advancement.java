// Stand-in for Minecraft's Advancement (the game is not available here): its criteria and, when it is shown,
// its title, frame ("task", "goal" or "challenge") and whether chat announces it.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.network.chat.Component;

public record Advancement(List<String> criteria, Component title, String frame, boolean announceChat) {
}
