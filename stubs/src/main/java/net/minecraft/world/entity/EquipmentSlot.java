// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(0), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** Index within the armour list for armour slots. */
    public int index() {
        return index;
    }
}
