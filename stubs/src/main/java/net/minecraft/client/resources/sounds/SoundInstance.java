// Stand-in for the game's SoundInstance (our own code, written from the project's callers).
package net.minecraft.client.resources.sounds;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * Holds fewer members than the game's interface, which also has pitch, position and delay.
 */
public interface SoundInstance extends FabricSoundInstance {
	enum Attenuation { NONE, LINEAR }

	Identifier getIdentifier();

	WeighedSoundEvents getOrResolve(SoundManager manager);

	Sound getSound();

	SoundSource getSource();

	boolean isLooping();

	float getVolume();

	default boolean canStartSilent() {
		return false;
	}
}
