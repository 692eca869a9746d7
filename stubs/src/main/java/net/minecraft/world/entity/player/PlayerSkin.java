// Stand-in for the game's PlayerSkin (our own code, written from the project's callers): a skin texture's id.
package net.minecraft.world.entity.player;

public record PlayerSkin(String texture) {}
