// Stand-in for JEI's IExtraIngredientRegistration (JEI is not available here): item stacks a plugin adds to the list.
package mezz.jei.api.registration;

import java.util.Collection;

import net.minecraft.world.item.ItemStack;

public interface IExtraIngredientRegistration {
    void addExtraItemStacks(Collection<ItemStack> extraItemStacks);
}
