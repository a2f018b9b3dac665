// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodData: hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    public int m_38702_() {
        return foodLevel;
    }

    public float m_38722_() {
        return saturationLevel;
    }

    public void m_38717_(float saturation) {
        this.saturationLevel = saturation;
    }

    public boolean m_38721_() {
        return foodLevel < 20;
    }

    public void m_38707_(int food, float saturationModifier) {
        this.foodLevel = Math.min(food + foodLevel, 20);
        this.saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0f, foodLevel);
    }
}
