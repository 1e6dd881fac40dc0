// Stand-in for Minecraft's HumanoidModel (rendering is not available here): the model armor is drawn with;
// the stand-in draws no vanilla models, so it is only the type GeckoLib's armor renderer takes the place of.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
}
