// Stand-in for GeckoLib's GeoRenderProvider (GeckoLib is not available here): what an item gives the client
// to draw it worn as armor.
package software.bernie.geckolib.animatable.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface GeoRenderProvider {
    /** The model that draws the stack worn in that slot, in place of the vanilla armor model (original). */
    <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(T livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot,
            HumanoidModel<T> original);
}
