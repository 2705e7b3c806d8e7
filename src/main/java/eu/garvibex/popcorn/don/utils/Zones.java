/*
 * Sorts a point into one of four Zone quadrants of a rectangle, with index 1 for the right half
 * plus 2 for the larger-y half. The rectangle is either the whole map bounds or one quadrant of
 * them.
 */
package eu.garvibex.popcorn.don.utils;

import eu.garvibex.api.game.other.Area;
import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.managers.FrozenLabyrinthAPI;

public class Zones {
    public static FrozenLabyrinthAPI.Zone of(double posX, double posY, double minX, double minY, double maxX, double maxY) {
        // Comparing doubled coordinates with the sum of the bounds tests against the midpoint
        // without dividing. For example, with bounds 0 to 1000 and x = 600, 1200 > 1000, so x is
        // true. A point exactly on the midline gets false.
        boolean x = posX + posX > minX + maxX;
        boolean y = posY + posY > minY + maxY;
        return FrozenLabyrinthAPI.Zone.values()[(x ? 1 : 0) + (y ? 2 : 0)];
    }

    public static FrozenLabyrinthAPI.Zone of(Locatable location, Area.Rectangle mapBounds) {
        return Zones.of(location.getX(), location.getY(), mapBounds.getX(), mapBounds.getY(), mapBounds.getX2(), mapBounds.getY2());
    }

    public static FrozenLabyrinthAPI.Zone of(Locatable location, FrozenLabyrinthAPI.Zone corner, Area.Rectangle mapBounds) {
        // The sub-bounds come from Corner, which takes the map width and height as starting at 0.
        // For example, width 1000 with a right-half corner gives an x range of 500 to 1000.
        Corner c = Corner.ofZone(corner);
        return Zones.of(location.getX(), location.getY(),
                c.minX((int) mapBounds.getWidth()), c.minY((int) mapBounds.getHeight()),
                c.maxX((int) mapBounds.getWidth()), c.maxY((int) mapBounds.getHeight())
        );
    }
}
