// Stand-in for GeckoLib's GeoRenderProvider (GeckoLib is not available here): what an item gives the client
// to draw it worn as armor.
package software.bernie.geckolib.animatable.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;

public interface GeoRenderProvider {
    /** (host) The provider each GeckoLib item handed over, kept for the client's life. */
    Map<Item, GeoRenderProvider> HANDED_OVER = new HashMap<>();

    /** The model that draws the stack worn in that slot, in place of the vanilla armor model (original). */
    <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(T livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot,
            HumanoidModel<T> original);

    /** The provider the stack's item hands over when first asked, then the same one; null for an item that hands none. */
    static GeoRenderProvider of(ItemStack stack) {
        return HANDED_OVER.computeIfAbsent(stack.getItem(), item -> {
            GeoRenderProvider[] handed = new GeoRenderProvider[1];
            if (item instanceof GeoItem geoItem) {
                geoItem.createGeoRenderer(provider -> handed[0] = provider);
            }
            return handed[0];
        });
    }
}
