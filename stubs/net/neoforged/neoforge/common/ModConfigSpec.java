// Stand-in for NeoForge's ModConfigSpec (NeoForge is not available here): typed, named values with their
// defaults and ranges, set from the lines of the mod's config file ("name = value").
package net.neoforged.neoforge.common;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Every value back to its default, then each "name = value" line that names one and reads as valid. */
    public void load(List<String> lines) {
        values.values().forEach(ConfigValue::reset);
        for (String line : lines) {
            int eq = line.indexOf('=');
            ConfigValue<?> value = eq < 0 || line.trim().startsWith("#") ? null : values.get(line.substring(0, eq).trim());
            if (value != null) {
                value.set(line.substring(eq + 1).trim());
            }
        }
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder comment(String... comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, new DoubleValue(defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            values.put(name, value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Function<String, T> parser;
        private final Predicate<T> valid;
        private T value;

        ConfigValue(T defaultValue, Function<String, T> parser, Predicate<T> valid) {
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.valid = valid;
            this.value = defaultValue;
        }

        void reset() {
            value = defaultValue;
        }

        /** A value that does not parse or is out of range keeps the default that load set, as NeoForge corrects it. */
        void set(String text) {
            try {
                T parsed = parser.apply(text);
                if (valid.test(parsed)) {
                    value = parsed;
                }
            } catch (IllegalArgumentException e) {
                // Not a value of this type: the default stays.
            }
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, text -> switch (text) {
                case "true" -> true;
                case "false" -> false;
                default -> throw new IllegalArgumentException(text);
            }, v -> true);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, Integer::parseInt, v -> v >= min && v <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, Double::parseDouble, v -> v >= min && v <= max);
        }
    }
}
