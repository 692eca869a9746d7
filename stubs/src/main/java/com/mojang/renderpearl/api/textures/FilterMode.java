// Stand-in for the game's FilterMode (our own code, written from the project's callers).
package com.mojang.renderpearl.api.textures;

public enum FilterMode { NEAREST, LINEAR }
