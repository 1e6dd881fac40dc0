// Stand-in for NeoForge's EntityMobGriefingEvent (NeoForge is not available here): asked before a mob changes
// blocks; DEFAULT leaves it to the mobGriefing game rule.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    private Result result = Result.DEFAULT;

    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public enum Result {
        ALLOW,
        DEFAULT,
        DENY
    }
}
