// Stand-in for Minecraft's GameRules (the game is not available here): the boolean rules, stored per level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    /** Every rule by its name, as the gamerule command names it. */
    public static final Map<String, Key> RULES = new LinkedHashMap<>();
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing");
    public static final Key RULE_DAYLIGHT = new Key("doDaylightCycle");
    public static final Key RULE_NATURAL_REGENERATION = new Key("naturalRegeneration");
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        return values.getOrDefault(key, true);
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }

    public static final class Key {
        private final String name;

        private Key(String name) {
            this.name = name;
            RULES.put(name, this);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
