// Stand-in for Fabric API's TransactionContext (our own code, written from the project's callers).
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
	/** Registers how to undo a change if the transaction is aborted. */
	void addUndo(Runnable undo);
}
