// Stand-in for the game's GpuSampler (our own code, written from the project's callers): how a blit samples.
package com.mojang.blaze3d.textures;

import com.mojang.renderpearl.api.textures.FilterMode;

public record GpuSampler(FilterMode filter) {}
