// Stand-in for the game's DynamicTexture (our own code, written from the project's callers); plain until the client issue.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.function.Supplier;

public class DynamicTexture implements AutoCloseable {
	private final NativeImage pixels;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		this.pixels = pixels;
	}

	public GpuTextureView getTextureView() { return new GpuTextureView(pixels); }

	@Override
	public void close() { pixels.close(); }
}
