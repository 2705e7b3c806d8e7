// Stand-in of the bot host: a box on the map.
package eu.garvibex.api.game.entities;

public class Box extends Entity {
    private final String typeName;

    public Box(String typeName, double x, double y) {
        super(x, y);
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
