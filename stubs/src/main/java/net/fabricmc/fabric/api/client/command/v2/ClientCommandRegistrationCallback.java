// Stand-in for Fabric API's ClientCommandRegistrationCallback (our own code, written from the project's callers); plain until the client issue.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.commands.CommandBuildContext;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(ClientCommandRegistrationCallback.class, ls -> (d, c) -> {
		for (ClientCommandRegistrationCallback l : ls) l.register(d, c);
	});

	void register(CommandDispatcher<FabricClientCommandSource> dispatcher, CommandBuildContext context);
}
