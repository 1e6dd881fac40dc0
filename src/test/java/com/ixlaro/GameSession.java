package com.ixlaro;

import example.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** A game with the mod loaded as the example loads it; the tests play the player's lines through it. */
public abstract class GameSession {
    protected final List<String> out = new ArrayList<>();
    protected final Game game = new Game(out::add);
    protected final ServerPlayer player = game.player();
    protected final ServerLevel level = player.serverLevel();

    /** Plays the lines and returns what the player saw. */
    protected String play(String... lines) {
        out.clear();
        for (String line : lines) {
            game.run(line);
        }
        return String.join("\n", out);
    }

    /** Summons the type (the mod's own when it names no namespace) and returns the new entity. */
    @SuppressWarnings("unchecked")
    protected <T extends Entity> T summon(String type, double x, double y, double z) {
        play("summon " + (type.contains(":") ? type : "ixlaro:" + type) + " " + x + " " + y + " " + z);
        return (T) level.getEntity(Integer.parseInt(out.get(0).replaceAll(".*#(\\d+).*", "$1")));
    }

    protected <T extends Entity> T summon(String type, double x, double z) {
        return summon(type, x, 65.0, z);
    }
}
