// Stand-in for Fabric API's ClientTickEvents (our own code, written from the project's callers): fired at the end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
	public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
			listeners -> client -> { for (EndTick l : listeners) l.onEndTick(client); });

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(Minecraft client);
	}
}
