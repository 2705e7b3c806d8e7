// Stand-in of the bot host: the hero's own ship.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.game.other.Lockable;

public class HeroAPI extends Ship {
    private GameMap map;
    private Lockable localTarget;

    public HeroAPI() {
        super("Hero", 0, 0);
    }

    public GameMap getMap() {
        return map;
    }

    public void setMap(GameMap map) {
        this.map = map;
    }

    public Lockable getLocalTarget() {
        return localTarget;
    }

    public void setLocalTarget(Lockable localTarget) {
        this.localTarget = localTarget;
    }

    /**
     * The stand-in's hero flies at one speed, so there is no mode to switch.
     */
    public void setRunMode() {
    }
}
