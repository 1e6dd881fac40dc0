// Stand-in for FML's IConfigSpec (FML is not available here).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
