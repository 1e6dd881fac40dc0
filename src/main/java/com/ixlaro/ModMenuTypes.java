package com.ixlaro;

import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.menu.MudsnoutBoarMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menu types under the "ixlaro" namespace. */
public final class ModMenuTypes {
    private ModMenuTypes() {
    }

    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, "ixlaro");

    /**
     * The boar's saddle menu. The server sends the boar's entity id as extra data
     * (MudsnoutBoar.openCustomInventoryScreen), and the client menu finds its own copy of the boar by it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MudsnoutBoarMenu>> MUDSNOUT_BOAR =
        MENU_TYPES.register("mudsnout_boar", () -> IMenuTypeExtension.create((id, inventory, data) ->
            new MudsnoutBoarMenu(id, inventory, (MudsnoutBoar) inventory.player.level().getEntity(data.readVarInt()))));
}
