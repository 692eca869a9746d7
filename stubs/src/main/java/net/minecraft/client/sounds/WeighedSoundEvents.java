// Stand-in for the game's WeighedSoundEvents (our own code, written from the project's callers): a resolved sound event.
package net.minecraft.client.sounds;

import net.minecraft.resources.Identifier;

public record WeighedSoundEvents(Identifier location, String subtitle) {}
