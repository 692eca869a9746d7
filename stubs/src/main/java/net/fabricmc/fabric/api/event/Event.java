// Stand-in for Fabric API's Event: listeners registered in order, called through invoker().
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
	private final Class<T> type;
	private final Function<T[], T> combiner;
	private final List<T> listeners = new ArrayList<>();
	private T invoker;

	Event(Class<T> type, Function<T[], T> combiner) {
		this.type = type;
		this.combiner = combiner;
		rebuild();
	}

	/**
	 * Accepts a null listener, which Fabric API rejects; no listener phases here.
	 */
	public void register(T listener) {
		listeners.add(listener);
		rebuild();
	}

	public T invoker() {
		return invoker;
	}

	@SuppressWarnings("unchecked")
	private void rebuild() {
		invoker = combiner.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
	}
}
