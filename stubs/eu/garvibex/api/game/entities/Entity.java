// Stand-in of the bot host: anything the game shows on the map.
package eu.garvibex.api.game.entities;

import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.game.other.Location;

public abstract class Entity implements Locatable {
    private static int lastId;

    private final int id = ++lastId;
    private final LocationInfo locationInfo = new LocationInfo();
    private double x, y;
    private boolean valid = true;

    protected Entity(double x, double y) {
        setLocation(x, y);
        locationInfo.last = Location.of(x, y);
    }

    public int getId() {
        return id;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    public void setLocation(double x, double y) {
        locationInfo.last = Location.of(this.x, this.y);
        locationInfo.initialized = true;
        this.x = x;
        this.y = y;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public static class LocationInfo {
        private boolean initialized;
        private Location last;

        public boolean isInitialized() {
            return initialized;
        }

        /**
         * Where the entity stood before its last move.
         */
        public Location getLast() {
            return last;
        }
    }
}
