// Stand-in for JEI's own runtime (JEI is not available here): when the player joins a world it finds the mod's
// @JeiPlugin classes, runs their registration and prints what each plugin gave it: its ingredient types with each
// ingredient's uid and tooltip (as the list shows them on hover), and the extra item stacks in their order.
package optional;

import com.mojang.serialization.Codec;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.IModIngredientRegistration;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public final class Jei {
    private Jei() {
    }

    public static void start(Class<?> modClass, Consumer<String> out) {
        for (IModPlugin plugin : plugins(modClass)) {
            out.accept("JEI plugin " + plugin.getPluginUid() + " (" + plugin.getClass().getName() + ")");
            plugin.registerIngredients(new IModIngredientRegistration() {
                @Override
                public <V> void register(IIngredientType<V> type, Collection<V> all, IIngredientHelper<V> helper,
                        IIngredientRenderer<V> renderer, Codec<V> codec) {
                    out.accept("JEI ingredient type " + type.getIngredientClass().getSimpleName() + ": " + all.size() + " ingredients");
                    for (V ingredient : all) {
                        out.accept("  " + helper.getUid(ingredient, UidContext.Ingredient) + ": " + renderer.getTooltip(ingredient, TooltipFlag.NORMAL)
                                .stream().map(Component::getString).collect(Collectors.joining(" - ")));
                    }
                }
            });
            plugin.registerExtraIngredients(stacks -> out.accept("JEI extra item stacks (" + stacks.size() + "): "
                    + stacks.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).collect(Collectors.joining(", "))));
        }
    }

    /**
     * What the loader's scan data gives JEI: every class of the mod's package, in the folder it was loaded from,
     * that carries @JeiPlugin; each is looked at without being initialised, and constructed if it is one.
     */
    private static List<IModPlugin> plugins(Class<?> modClass) {
        List<IModPlugin> plugins = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader());
                    if (type.isAnnotationPresent(JeiPlugin.class)) {
                        plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("JEI could not load the plugins of " + modClass.getName(), e);
        }
        return plugins;
    }
}
