// Stand-in for Patchouli's PageEntity (Patchouli is not available here): the book page method that draws an
// entity, which the mod's PatchouliEntityLightingMixin targets; without a mixin runtime nothing is woven in.
package vazkii.patchouli.client.book.page;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;

public class PageEntity {
    /** The stand-in draws no entity models, so the page draws nothing here. */
    public static void renderEntity(GuiGraphics graphics, Entity entity, float x, float y, float rotation, float renderScale, float offset) {
    }
}
