// Stand-in for the Curios API (Curios is not available here): the way to an entity's curios inventory.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    /** Each entity's inventory, made on first use and gone with the entity. */
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    /** Players have a curios inventory; other entities have none (no data gives them slots here). */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return entity instanceof Player ? Optional.of(INVENTORIES.computeIfAbsent(entity, ICuriosItemHandler::new)) : Optional.empty();
    }
}
