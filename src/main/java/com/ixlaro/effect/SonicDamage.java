package com.ixlaro.effect;

import com.ixlaro.ModItems;

import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.CuriosApi;

public final class SonicDamage {
    private SonicDamage() {}

    /**
     * Whether the creature wears Padded Earmuffs in a Curios slot; mobs
     * without Curios inventories count as not wearing them.
     */
    public static boolean isWearingPaddedEarmuffs(LivingEntity target) {
        // Any matching stack in any Curios slot counts; only presence is checked.
        return CuriosApi.getCuriosInventory(target)
                .map(inv -> inv.findFirstCurio(stack -> stack.is(ModItems.PADDED_EARMUFFS.get())).isPresent())
                .orElse(false);
    }
}
