// Stand-in for Fabric API's ServerEntityEvents (our own code, written from the project's callers): fired when an
// entity joins a server level, spawned or loaded.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerEntityEvents {
	public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, ls -> (e, w) -> {
		for (Load l : ls) l.onLoad(e, w);
	});

	@FunctionalInterface public interface Load { void onLoad(Entity entity, ServerLevel level); }
}
