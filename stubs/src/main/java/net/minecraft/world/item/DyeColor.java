// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0, "white"),
    ORANGE(1, "orange"),
    MAGENTA(2, "magenta"),
    LIGHT_BLUE(3, "light_blue"),
    YELLOW(4, "yellow"),
    LIME(5, "lime"),
    PINK(6, "pink"),
    GRAY(7, "gray"),
    LIGHT_GRAY(8, "light_gray"),
    CYAN(9, "cyan"),
    PURPLE(10, "purple"),
    BLUE(11, "blue"),
    BROWN(12, "brown"),
    GREEN(13, "green"),
    RED(14, "red"),
    BLACK(15, "black");

    private final int id;
    private final String name;

    DyeColor(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int m_41060_() {
        return id;
    }

    public String m_41065_() {
        return name;
    }

    public static DyeColor m_41053_(int id) {
        for (DyeColor color : values()) {
            if (color.id == id) {
                return color;
            }
        }
        return WHITE;
    }

    @Override
    public String toString() {
        return name;
    }
}
