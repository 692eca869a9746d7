// Stand-in for the game's PlayerFaceExtractor (our own code, written from the project's callers): a skin's face, square.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

public final class PlayerFaceExtractor {
	public static void extractRenderState(GuiGraphicsExtractor g, PlayerInfo.PlayerSkin skin, int x, int y, int size) {
		g.blit(skin.face(), RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST), x, y, x + size, y + size, 0f, 1f, 0f, 1f);
	}
}
