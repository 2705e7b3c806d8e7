// Stand-in of the bot host: a fixed point on the map.
package eu.garvibex.api.game.other;

public class Location implements Locatable {
    private final double x, y;

    private Location(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Location of(double x, double y) {
        return new Location(x, y);
    }

    /**
     * The point at the given distance from the origin, in the direction of the angle in radians.
     */
    public static Location of(Locatable origin, double angle, double distance) {
        return new Location(origin.getX() + Math.cos(angle) * distance, origin.getY() + Math.sin(angle) * distance);
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }
}
