/*
 * A banner item whose default stack carries a Patterns list with one entry, built from the
 * registered pattern and the white dye color. On each inventory tick, m_6883_ checks whether the
 * stack has a BlockEntityTag. If it has none, the stack is given the tag of a fresh default stack,
 * so pattern-less stacks gain the pattern the first time they are ticked.
 */
package com.ixlaro.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraftforge.registries.RegistryObject;

/**
 * A BannerItem whose default stack carries a fixed white pattern (a {@link RegistryObject}).
 * The inventory tick restores the default tag on any stack created without a BlockEntityTag.
 */
public class FixedBannerItem extends BannerItem {

    /**
     * The pattern is resolved through get() on each m_7968_ call, not in the constructor.
     */
    private final RegistryObject<BannerPattern> pattern;

    public FixedBannerItem(Block standing, Block wall, Item.Properties properties,
                           RegistryObject<BannerPattern> pattern) {
        super(standing, wall, properties);
        this.pattern = pattern;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level,
                        Entity entity, int slot, boolean selected) {
        // The BlockEntityTag lookup is made only when m_41782_ is true; otherwise the tag is
        // replaced straight away.
        if (!stack.m_41782_() || stack.m_41737_("BlockEntityTag") == null) {
            // A new default stack is built on each repair, so every repaired stack receives its
            // own tag.
            stack.m_41751_(m_7968_().m_41783_());
        }
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = new ItemStack(this);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Pattern", pattern.get().m_58579_());
        entry.m_128405_("Color", DyeColor.WHITE.m_41060_());
        ListTag patterns = new ListTag();
        patterns.add(entry);
        // The Patterns list holds one compound with a Pattern string and a Color int.
        stack.m_41698_("BlockEntityTag").m_128365_("Patterns", patterns);
        return stack;
    }
}
