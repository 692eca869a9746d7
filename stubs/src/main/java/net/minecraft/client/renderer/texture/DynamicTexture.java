// Stand-in for the game's DynamicTexture (our own code, written from the project's callers): an image uploaded as a texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.function.Supplier;

public class DynamicTexture implements AutoCloseable {
	private static int alive, made;
	private NativeImage pixels;
	private final GpuTextureView view;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		this.pixels = pixels;
		this.view = new GpuTextureView(pixels.image());
		alive++;
		made++;
	}

	public GpuTextureView getTextureView() {
		return view;
	}

	@Override
	public void close() {
		if (pixels == null) return;
		pixels.close();
		pixels = null;
		view.close();
		alive--;
	}

	/** "N alive, M made": textures uploaded and not yet closed, and all ever uploaded. */
	public static String count() {
		return alive + " alive, " + made + " made";
	}
}
