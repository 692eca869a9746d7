// Stand-in for the game's RenderSystem (our own code, written from the project's callers): the sampler cache.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.FilterMode;

public final class RenderSystem {
	private static final SamplerCache SAMPLERS = new SamplerCache();

	public static SamplerCache getSamplerCache() { return SAMPLERS; }

	public static class SamplerCache {
		public GpuSampler getClampToEdge(FilterMode filter) { return new GpuSampler(filter); }
	}
}
