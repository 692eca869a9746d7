// Stand-in for Fabric API's Transaction (our own code, written from the project's callers): changes made inside stay
// only when committed; closing without a commit undoes them.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
	private final List<Runnable> undo = new ArrayList<>();
	private boolean committed;

	public static Transaction openOuter() {
		return new Transaction();
	}

	@Override
	public void addUndo(Runnable action) {
		undo.add(action);
	}

	public void commit() {
		committed = true;
	}

	public void abort() {
		for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
		undo.clear();
	}

	@Override
	public void close() {
		if (!committed) abort();
	}
}
