// Stand-in for Minecraft's LerpingBossEvent (the game is not available here): the client's copy of a boss bar.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(UUID id, Component name, BossBarColor color) {
        super(id, name, color);
    }
}
