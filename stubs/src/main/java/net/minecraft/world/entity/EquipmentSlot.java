// Stand-in for the game's EquipmentSlot (our own code, written from the project's callers).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
