// Stand-in for the game's DamageSource (our own code): what hurt an entity, by name.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {}
