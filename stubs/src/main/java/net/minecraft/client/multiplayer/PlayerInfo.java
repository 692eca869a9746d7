// Stand-in for the game's PlayerInfo (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.PlayerSkin;

public record PlayerInfo(String name, PlayerSkin getSkin) {}
