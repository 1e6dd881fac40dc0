// Stand-in for Minecraft's StructureTemplatePool (the game is not available here): weighted elements a jigsaw
// picks from, a data registry entry: {"fallback", "elements": [{"weight", "element"}]}.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;

public class StructureTemplatePool {
    private static final Codec<List<StructurePoolElement>> WEIGHTED = RecordCodecBuilder.<List<StructurePoolElement>>create(instance -> instance.group(
            Codec.intRange(1, 150).fieldOf("weight").forGetter(List::size),
            StructurePoolElement.CODEC.fieldOf("element").forGetter(list -> list.get(0))
    ).apply(instance, (weight, element) -> Collections.nCopies(weight, element)));
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = WEIGHTED.listOf().fieldOf("elements").codec()
            .xmap(StructureTemplatePool::new, pool -> List.of(pool.templates));
    public static final Codec<Holder<StructureTemplatePool>> CODEC = RegistryAccess.holderCodec(Registries.TEMPLATE_POOL);

    /** Each element as often as its weight, so a uniform pick is a weighted one. */
    private final List<StructurePoolElement> templates = new ArrayList<>();

    private StructureTemplatePool(List<List<StructurePoolElement>> weighted) {
        weighted.forEach(templates::addAll);
    }

    public int size() {
        return templates.size();
    }

    public StructurePoolElement getRandomTemplate(RandomSource random) {
        return templates.get(random.nextInt(templates.size()));
    }
}
