// Stand-in for Iron's Spells 'n Spellbooks and Spell Power (neither is available here): a mod that the loader reports
// present registers its resistance attributes under its own id, and gives them to every living entity type.
package optional;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public final class AttributeMods {
    private AttributeMods() {
    }

    /** Called by the host as the loader constructs the mods, before the attribute events are posted. */
    public static void load(IEventBus modBus) {
        List<Holder<Attribute>> added = new ArrayList<>();
        // Each starts at the value that leaves a spell's damage as it is.
        if (ModList.get().isLoaded("irons_spellbooks")) {
            for (String name : List.of("spell_resist", "fire_magic_resist", "ender_magic_resist", "blood_magic_resist",
                    "evocation_magic_resist", "nature_magic_resist", "eldritch_magic_resist")) {
                added.add(register("irons_spellbooks", name, 1.0));
            }
        }
        if (ModList.get().isLoaded("spell_power")) {
            added.add(register("spell_power", "resistance.generic", 0.0));
        }
        modBus.addListener((EntityAttributeModificationEvent event) ->
                event.getTypes().forEach(type -> added.forEach(attribute -> event.add(type, attribute))));
    }

    private static Holder<Attribute> register(String modId, String name, double defaultValue) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath(modId, name),
                new RangedAttribute("attribute.name." + modId + "." + name, defaultValue, 0.0, 1024.0));
    }
}
