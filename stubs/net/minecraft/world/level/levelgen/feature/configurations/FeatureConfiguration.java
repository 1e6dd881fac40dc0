// Stand-in for Minecraft's FeatureConfiguration (the game is not available here): the settings of a configured feature.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
