// Stand-in of the bot host: where the hero flies to. The hero reaches its destination when the
// stand-in world puts it there.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.other.Area;
import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.game.other.Location;

public class MovementAPI {
    private final HeroAPI hero;
    private final StarSystemAPI star;
    private Location destination;

    public MovementAPI(HeroAPI hero, StarSystemAPI star) {
        this.hero = hero;
        this.star = star;
    }

    public void moveTo(Locatable location) {
        destination = Location.of(location.getX(), location.getY());
    }

    public Location getDestination() {
        return destination != null ? destination : Location.of(hero.getX(), hero.getY());
    }

    public boolean isMoving() {
        return destination != null && hero.distanceTo(destination) > 0;
    }

    public void stop(boolean currentLocation) {
        destination = null;
    }

    public void moveRandom() {
        Area.Rectangle bounds = star.getCurrentMapBounds();
        moveTo(Location.of(bounds.getX() + Math.random() * bounds.getWidth(), bounds.getY() + Math.random() * bounds.getHeight()));
    }

    public boolean canMove(Locatable location) {
        return getClosestDistance(location) == 0;
    }

    /**
     * How far the location lies outside the map bounds; 0 inside.
     */
    public double getClosestDistance(Locatable location) {
        Area.Rectangle bounds = star.getCurrentMapBounds();
        double dx = Math.max(0, Math.max(bounds.getX() - location.getX(), location.getX() - bounds.getX2()));
        double dy = Math.max(0, Math.max(bounds.getY() - location.getY(), location.getY() - bounds.getY2()));
        return Math.hypot(dx, dy);
    }
}
