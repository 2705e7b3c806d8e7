/*
 * The four quadrants of a rectangle, each encoded by two flags: x is true for the right half and y
 * is true for the larger-y half. The constants are ordered TL, TR, BL, BR, which matches the index
 * Zones.of builds (1 for x plus 2 for y). That shared order is what lets ofZone convert by
 * ordinal. The helpers test whether a point lies in a quadrant by comparing it with the midpoint,
 * and give quadrant bounds for a rectangle that starts at 0.
 */
package eu.garvibex.popcorn.don.utils;

import eu.garvibex.api.game.other.Area;
import eu.garvibex.api.managers.FrozenLabyrinthAPI;

public enum Corner {
    TOP_LEFT(false, false, "TL"), TOP_RIGHT(true, false, "TR"),
    BOTTOM_LEFT(false, true, "BL"), BOTTOM_RIGHT(true, true, "BR");

    private final boolean x, y;

    public final String tinyName;

    Corner(boolean x, boolean y, String tinyName) {
        this.x = x;
        this.y = y;
        this.tinyName = tinyName;
    }

    /**
     * Relies on Zone declaring its constants in the same order as this enum.
     */
    public static Corner ofZone(FrozenLabyrinthAPI.Zone zone) {
        return Corner.values()[zone.ordinal()];
    }

    /**
     * The comparison is strict, so a point exactly on a midpoint counts as left or top. For
     * example, with bounds 0 to 100, x = 50 is in the left half.
     */
    public boolean isIn(double posX, double posY, double minX, double minY, double maxX, double maxY) {
        double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
        return (posX > midX) == x && (posY > midY) == y;
    }

    public boolean isIn(double x, double y, Area.Rectangle mapBounds) {
        return isIn(x, y, mapBounds.getX(), mapBounds.getY(), mapBounds.getX2(), mapBounds.getY2());
    }

    /**
     * These bounds assume the rectangle starts at 0. With maxX = 1000, a right corner spans 500 to
     * 1000 and a left corner spans 0 to 500. Integer division rounds odd widths down.
     */
    public int minX(int maxX) {
        return x ? (maxX / 2) : 0;
    }

    /**
     * The corner's own x coordinate: the full width for right corners, 0 for left ones.
     */
    public int getX(int maxX) {
        return x ? maxX : 0;
    }

    public int maxX(int maxX) {
        return x ? maxX : (maxX / 2);
    }

    public int minY(int maxY) {
        return y ? (maxY / 2) : 0;
    }

    public int getY(int maxY) {
        return y ? maxY : 0;
    }

    public int maxY(int maxY) {
        return y ? maxY : (maxY / 2);
    }
}
