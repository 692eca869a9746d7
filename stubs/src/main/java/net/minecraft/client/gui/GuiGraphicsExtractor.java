// Stand-in for the game's GuiGraphicsExtractor (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.gui;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
	private final int width, height;
	private final Pose pose = new Pose();

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() { return width; }
	public int guiHeight() { return height; }
	public Pose pose() { return pose; }
	public void nextStratum() {}
	public void fill(int x0, int y0, int x1, int y1, int color) {}
	public void fillGradient(int x0, int y0, int x1, int y1, int from, int to) {}
	public void enableScissor(int x0, int y0, int x1, int y1) {}
	public void disableScissor() {}
	public void text(Font font, String text, int x, int y, int color) {}
	public void text(Font font, Component text, int x, int y, int color) {}
	public void centeredText(Font font, String text, int x, int y, int color) {}
	public void centeredText(Font font, Component text, int x, int y, int color) {}
	public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {}
	public void blit(GpuTextureView texture, GpuSampler sampler, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {}

	/** The 2D transform stack. */
	public static class Pose {
		public void pushMatrix() {}
		public void popMatrix() {}
		public void translate(float x, float y) {}
		public void scale(float x, float y) {}
	}
}
