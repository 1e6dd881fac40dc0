// Stand-in for Minecraft's ServerPlayer (the game is not available here): the player on the server, with
// a permission level; death respawns the player at the world spawn.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }

    @Override
    public void die(DamageSource source) {
        level().show(label() + " died");
        for (MobEffectInstance effect : new ArrayList<>(getActiveEffects())) {
            removeEffect(effect.getEffect());
        }
        setHealth(getMaxHealth());
        setPos(0.5, 65.0, 0.5);
        level().show(getName().getString() + " respawned at the world spawn");
    }
}
