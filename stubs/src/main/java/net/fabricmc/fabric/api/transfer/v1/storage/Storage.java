// Stand-in for Fabric API's Storage (our own code, written from the project's callers): resources put in or taken out
// inside a transaction.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface Storage<T> extends Iterable<StorageView<T>> {
	long insert(T resource, long maxAmount, TransactionContext transaction);

	long extract(T resource, long maxAmount, TransactionContext transaction);
}
