// Stand-in for the game's Util (our own code, written from the project's callers): the clock runs 50 ms per server
// tick, so tests run time fast; and a pool for file work off the game threads.
package net.minecraft.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Util {
	private static volatile long millis;
	private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "IO worker");
		t.setDaemon(true);
		return t;
	});

	public static long getMillis() {
		return millis;
	}

	/** One server tick passed. */
	public static void tick() {
		millis += 50;
	}

	public static ExecutorService nonCriticalIoPool() {
		return IO;
	}
}
