// Stand-in for the game's FoodData (our own code, written from the project's callers).
package net.minecraft.world.food;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5;

	public int getFoodLevel() { return foodLevel; }
	public float getSaturationLevel() { return saturationLevel; }
	public void setFoodLevel(int v) { foodLevel = v; }
	public void setSaturation(float v) { saturationLevel = v; }
}
