// Stand-in for the game's OptionInstance (our own code, written from the project's callers): the value of one option.
package net.minecraft.client;

public class OptionInstance<T> {
	private T value;

	OptionInstance(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
