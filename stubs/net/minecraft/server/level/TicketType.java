// Stand-in for Minecraft's TicketType (the game is not available here): a kind of chunk ticket and how many
// ticks one lasts (0: until removed).
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final long lifespan;

    private TicketType(long lifespan) {
        this.lifespan = lifespan;
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(lifespan);
    }

    long lifespan() {
        return lifespan;
    }
}
