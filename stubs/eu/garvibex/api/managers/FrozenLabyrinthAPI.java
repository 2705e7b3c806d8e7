// Stand-in of the bot host: the labyrinth's maps, their zones and where Synk is.
package eu.garvibex.api.managers;

import eu.garvibex.util.StringUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public class FrozenLabyrinthAPI {
    private MapZone synkMapZone;

    public MapZone getSynkMapZone() {
        return synkMapZone;
    }

    public void setSynkMapZone(MapZone synkMapZone) {
        this.synkMapZone = synkMapZone;
    }

    public enum LabMap {
        NORTH_WEST, NORTH, NORTH_EAST, WEST, CENTER, EAST, SOUTH_WEST, SOUTH, SOUTH_EAST;

        private final MapZone[] zones = Arrays.stream(Zone.values()).map(z -> new MapZone(this, z)).toArray(MapZone[]::new);

        public MapZone z(Zone zone) {
            return zones[zone.ordinal()];
        }
    }

    /**
     * The four quarters of a map, in the order of top left, top right, bottom left, bottom right.
     */
    public enum Zone {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public static class MapZone {
        private final LabMap map;
        private final Zone zone;

        private MapZone(LabMap map, Zone zone) {
            this.map = map;
            this.zone = zone;
        }

        public LabMap getMap() {
            return map;
        }

        public Zone getZone() {
            return zone;
        }

        /**
         * As the game log writes it, e.g. "North West, Zone 2".
         */
        @Override
        public String toString() {
            return Arrays.stream(map.name().split("_"))
                    .map(w -> StringUtils.capitalize(w.toLowerCase(Locale.ROOT)))
                    .collect(Collectors.joining(" ")) + ", Zone " + zone.ordinal();
        }
    }
}
