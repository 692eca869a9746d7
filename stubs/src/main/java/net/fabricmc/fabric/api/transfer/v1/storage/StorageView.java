// Stand-in for Fabric API's StorageView (our own code, written from the project's callers): one slot of a storage.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface StorageView<T> {
	T getResource();

	long getAmount();

	boolean isResourceBlank();
}
