// Stand-in for JEI's IModPlugin (JEI is not available here): the registration steps a plugin takes part in.
package mezz.jei.api;

import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerIngredients(IModIngredientRegistration registration) {
    }

    default void registerExtraIngredients(IExtraIngredientRegistration registration) {
    }
}
