// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction: the six faces, in the game's data order.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1),
    UP(0, 1, 0, -1),
    NORTH(0, 0, -1, 2),
    SOUTH(0, 0, 1, 0),
    WEST(-1, 0, 0, 1),
    EAST(1, 0, 0, 3);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    /** Horizontal index, south = 0 clockwise, -1 for up and down. */
    private final int horizontal;

    Direction(int stepX, int stepY, int stepZ, int horizontal) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.horizontal = horizontal;
    }

    public int m_122411_() {
        return ordinal();
    }

    public static Direction m_122376_(int index) {
        // A negative index wraps with floorMod here, so -1 gives EAST. The game takes the absolute
        // value of the remainder instead, so -1 gives UP.
        return values()[Math.floorMod(index, 6)];
    }

    private static Direction fromHorizontal(int index) {
        for (Direction d : values()) {
            if (d.horizontal == Math.floorMod(index, 4)) return d;
        }
        throw new IllegalArgumentException();
    }

    /** The horizontal direction a yaw (degrees) faces. */
    public static Direction m_122364_(double yaw) {
        return fromHorizontal((int) Math.floor(yaw / 90.0 + 0.5));
    }

    public Direction m_122427_() {
        if (horizontal < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return fromHorizontal(horizontal + 1);
    }

    public Direction m_122428_() {
        if (horizontal < 0) throw new IllegalStateException("Unable to get CCW facing of " + this);
        return fromHorizontal(horizontal + 3);
    }

    public Direction m_122424_() {
        return values()[ordinal() ^ 1];
    }

    public int m_122429_() {
        return stepX;
    }

    public int m_122430_() {
        return stepY;
    }

    public int m_122431_() {
        return stepZ;
    }

    public float m_122435_() {
        return (horizontal & 3) * 90.0f;
    }
}
