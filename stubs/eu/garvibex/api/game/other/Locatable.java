// Stand-in of the bot host: anything with a position on the map.
package eu.garvibex.api.game.other;

public interface Locatable {
    double getX();

    double getY();

    default double distanceTo(Locatable other) {
        return Math.hypot(other.getX() - getX(), other.getY() - getY());
    }

    default double angleTo(Locatable other) {
        return Math.atan2(other.getY() - getY(), other.getX() - getX());
    }
}
