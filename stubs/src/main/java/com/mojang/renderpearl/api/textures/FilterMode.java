// Stand-in for the game's texture filter mode (our own code, written from the project's callers).
package com.mojang.renderpearl.api.textures;

public enum FilterMode { NEAREST, LINEAR }
