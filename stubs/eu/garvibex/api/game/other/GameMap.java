// Stand-in of the bot host: a map of the game, one instance per id.
package eu.garvibex.api.game.other;

public class GameMap {
    private final int id;
    private final String name;

    public GameMap(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
