// Stand-in for Minecraft's CommandSourceStack (the game is not available here): who runs a command, with
// their permission level; feedback goes to the host's output.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Holds the entity running a command, its level and permission level. sendSuccess ignores
 * broadcastToAdmins and only shows the text on the server, unlike Minecraft, which can also tell
 * operators.
 */
public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.level = (ServerLevel) entity.level();
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is needed to run this command");
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        getServer().show(message.get().getString());
    }

}
