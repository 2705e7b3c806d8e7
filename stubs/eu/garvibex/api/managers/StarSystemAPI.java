// Stand-in of the bot host: the game's maps, one GameMap instance per id.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.other.Area;
import eu.garvibex.api.game.other.GameMap;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class StarSystemAPI {
    private final Map<Integer, GameMap> maps = new LinkedHashMap<>();
    private Area.Rectangle bounds = new Area.Rectangle(0, 0, 21000, 13500);

    public Collection<GameMap> getMaps() {
        return maps.values();
    }

    public GameMap getById(int id) throws MapNotFoundException {
        GameMap map = maps.get(id);
        if (map == null) throw new MapNotFoundException(id);
        return map;
    }

    public GameMap getOrCreateMap(int id) {
        return maps.computeIfAbsent(id, i -> new GameMap(i, "Map " + i));
    }

    public Area.Rectangle getCurrentMapBounds() {
        return bounds;
    }

    public void setCurrentMapBounds(Area.Rectangle bounds) {
        this.bounds = bounds;
    }

    public static class MapNotFoundException extends Exception {
        public MapNotFoundException(int id) {
            super("No map with id " + id);
        }
    }
}
