// Stand-in for the game's PlayerFaceExtractor (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.PlayerSkin;

public final class PlayerFaceExtractor {
	public static void extractRenderState(GuiGraphicsExtractor g, PlayerSkin skin, int x, int y, int size) {}
}
