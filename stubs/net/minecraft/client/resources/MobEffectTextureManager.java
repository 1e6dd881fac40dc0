// Stand-in for Minecraft's MobEffectTextureManager (rendering is not available here): the mob effect atlas holds
// one icon per registered effect, laid out in one row in registry order.
package net.minecraft.client.resources;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    public TextureAtlasSprite get(Holder<MobEffect> effect) {
        List<ResourceLocation> ids = new ArrayList<>(BuiltInRegistries.MOB_EFFECT.keySet());
        int index = ids.indexOf(effect.unwrapKey().orElseThrow().location());
        float width = 1.0F / ids.size();
        return new TextureAtlasSprite(index * width, 0.0F, (index + 1) * width, 1.0F);
    }
}
