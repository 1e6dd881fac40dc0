// Stand-in for Curios' ICuriosItemHandler (Curios is not available here): one entity's curios inventory, its
// stacks kept by slot name (e.g. "belt") and index, and the worn curios' attribute modifiers on the wearer. The
// stand-in has no slot data: a slot exists once a stack is put in it.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    /**
     * (host) Puts the stack in that slot (an empty stack takes it out): the modifiers of the stack taken out come
     * off the wearer, those of the stack put in go on.
     */
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        List<ItemStack> stacks = slots.computeIfAbsent(identifier, id -> new ArrayList<>());
        while (stacks.size() <= index) {
            stacks.add(ItemStack.EMPTY);
        }
        SlotContext context = new SlotContext(identifier, wearer, index, false, true);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("curios", identifier + "/" + index);
        ItemStack old = stacks.set(index, stack);
        if (old.getItem() instanceof ICurioItem curio) {
            curio.getAttributeModifiers(context, id, old).forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.getAttribute(attribute);
                if (instance != null) {
                    instance.removeModifier(modifier.id());
                }
            });
        }
        if (stack.getItem() instanceof ICurioItem curio) {
            curio.getAttributeModifiers(context, id, stack).forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.getAttribute(attribute);
                if (instance != null) {
                    instance.addOrUpdateTransientModifier(modifier);
                }
            });
        }
    }

    public Optional<SlotResult> findFirstCurio(Item item) {
        return findFirstCurio(stack -> stack.is(item));
    }

    /** The first non-empty stack that matches, by slot in the order they were made, then by index. */
    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        for (Map.Entry<String, List<ItemStack>> slot : slots.entrySet()) {
            for (int i = 0; i < slot.getValue().size(); i++) {
                ItemStack stack = slot.getValue().get(i);
                if (!stack.isEmpty() && filter.test(stack)) {
                    return Optional.of(new SlotResult(new SlotContext(slot.getKey(), wearer, i, false, true), stack));
                }
            }
        }
        return Optional.empty();
    }
}
