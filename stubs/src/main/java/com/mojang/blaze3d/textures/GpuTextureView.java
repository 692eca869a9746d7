// Stand-in for the game's GpuTextureView (our own code, written from the project's callers): the pixels a blit draws.
package com.mojang.blaze3d.textures;

import com.mojang.blaze3d.platform.NativeImage;

public record GpuTextureView(NativeImage image) {}
