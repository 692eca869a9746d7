// Stand-in for the game's RenderSystem (our own code, written from the project's callers): the sampler cache.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;

public final class RenderSystem {
	private static final SamplerCache SAMPLERS = new SamplerCache();

	public static SamplerCache getSamplerCache() {
		return SAMPLERS;
	}

	/** How a blit reads a texture: with LINEAR it blends neighbouring pixels, with NEAREST it takes the closest. */
	public record GpuSampler(FilterMode filter) {}

	public static final class SamplerCache {
		private final GpuSampler nearest = new GpuSampler(FilterMode.NEAREST), linear = new GpuSampler(FilterMode.LINEAR);

		public GpuSampler getClampToEdge(FilterMode filter) {
			return filter == FilterMode.LINEAR ? linear : nearest;
		}
	}
}
