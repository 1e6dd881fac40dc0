// Stand-in for Minecraft's I18n (the game is not available here): the client's view of the loaded language.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {
    }

    public static boolean exists(String key) {
        return Language.getInstance().has(key);
    }
}
