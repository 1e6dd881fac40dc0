// Stand-in for Minecraft's Options (the game is not available here): the key mappings.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
    public final KeyMapping keySprint = new KeyMapping("key.sprint");
}
