// Stand-in for the game's WeighedSoundEvents (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.sounds;

import net.minecraft.resources.Identifier;

public record WeighedSoundEvents(Identifier location, String subtitle) {}
