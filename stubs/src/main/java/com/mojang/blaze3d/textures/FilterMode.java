// Stand-in for the game's texture filter mode (our own code, written from the project's callers).
package com.mojang.blaze3d.textures;

public enum FilterMode { NEAREST, LINEAR }
