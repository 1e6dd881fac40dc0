// Stand-in for Minecraft's Component (the game is not available here): literal or translated text,
// with appended parts, turned into a plain string through the loaded language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component empty() {
        return literal("");
    }

    /** Colours do not show in plain text, so the style is not kept. */
    public Component withStyle(ChatFormatting... formats) {
        return this;
    }

    /** A new component of the same text and parts, which can be appended to without changing this one. */
    public Component copy() {
        Component copy = new Component(text, args, translatable);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component append(String text) {
        return append(literal(text));
    }

    public String getString() {
        StringBuilder shown = new StringBuilder(translatable ? format() : text);
        for (Component sibling : siblings) {
            shown.append(sibling.getString());
        }
        return shown.toString();
    }

    private String format() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        return String.format(Language.getInstance().getOrDefault(text), shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
