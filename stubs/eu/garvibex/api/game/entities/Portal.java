// Stand-in of the bot host: a portal, leading to a known map or to one not known yet.
package eu.garvibex.api.game.entities;

import eu.garvibex.api.game.other.GameMap;

import java.util.Optional;

public class Portal extends Entity {
    private final GameMap targetMap;

    public Portal(GameMap targetMap, double x, double y) {
        super(x, y);
        this.targetMap = targetMap;
    }

    public Optional<GameMap> getTargetMap() {
        return Optional.ofNullable(targetMap);
    }
}
