// Stand-in for Minecraft's RangedAttackMob (the game is not available here): a mob that the ranged
// attack goal lets shoot.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float velocity);
}
