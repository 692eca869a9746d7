// Stand-in for the game's MobCategory (our own code, written from the project's callers): per category the cap
// per player, and the distances beyond which its mobs despawn at once (despawn) or by chance (no-despawn).
package net.minecraft.world.entity;

public enum MobCategory {
	MONSTER(70), CREATURE(10), AMBIENT(15), AXOLOTLS(5), UNDERGROUND_WATER_CREATURE(5), WATER_CREATURE(5), WATER_AMBIENT(20), MISC(-1);

	private final int max;

	MobCategory(int max) {
		this.max = max;
	}

	public int getMaxInstancesPerChunk() {
		return max;
	}

	public int getDespawnDistance() {
		return 128;
	}

	public int getNoDespawnDistance() {
		return 32;
	}
}
