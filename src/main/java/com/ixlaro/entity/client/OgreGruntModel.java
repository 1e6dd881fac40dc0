/*
 * Animates OgreGrunt through OgreModel with attack-overlay blending over seven bones and a
 * 12-degree downward head pitch cap. It also picks geometry and texture from the entity's armor
 * variant. Variants 1, 3 and 4 use the hat geometry, and every other value uses the base geometry.
 * Textures come from a five-entry table indexed by the clamped variant.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreGrunt;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;

public class OgreGruntModel extends OgreModel<OgreGrunt> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(4.0F,
            "body", "head", "jaw", "left_eyebrow", "right_eyebrow", "left_arm", "right_arm");
    private static final ResourceLocation BASE_MODEL =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "geo/ogre_grunt.geo.json");
    private static final ResourceLocation HAT_MODEL =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "geo/ogre_grunt_hat.geo.json");
    /**
     * Indexed by armor variant 0 to 4. The entries at 1, 3 and 4 pair with the hat geometry chosen
     * in getModelResource.
     */
    private static final ResourceLocation[] VARIANT_TEXTURES = {
            texture("ogre_grunt"),
            texture("ogre_grunt_hat"),
            texture("ogre_grunt_boots"),
            texture("ogre_grunt_hat_chestplate"),
            texture("ogre_grunt_full_blackhide")
    };

    public OgreGruntModel() {
        super("ogre_grunt", true);
    }

    @Override
    public void setCustomAnimations(OgreGrunt animatable, long instanceId, AnimationState<OgreGrunt> animationState) {
        overlayBlender.update(this, instanceId, animatable.tickCount + animationState.getPartialTick(),
                animatable.isAttackOverlayVisible(), false);
        super.setCustomAnimations(animatable, instanceId, animationState);
    }

    @Override
    protected float getMaximumDownwardHeadPitch() {
        // 12 degrees in radians
        return 0.20943952F;
    }

    @Override
    public ResourceLocation getModelResource(OgreGrunt animatable) {
        return switch (animatable.getArmorVariant()) {
            case 1, 3, 4 -> HAT_MODEL;
            default -> BASE_MODEL;
        };
    }

    @Override
    public ResourceLocation getTextureResource(OgreGrunt animatable) {
        // Out-of-range variants are clamped, so -1 reads index 0 and 7 reads index 4.
        int variant = Mth.clamp(animatable.getArmorVariant(), 0, VARIANT_TEXTURES.length - 1);
        return VARIANT_TEXTURES[variant];
    }

    /**
     * Builds a location under textures/entity/ in the ixlaro namespace from a bare file name.
     */
    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", "textures/entity/" + name + ".png");
    }
}
