// Stand-in of the bot host: takes the hero to a target map through the portal that leads there.
package eu.garvibex.shared.utils;

import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.MovementAPI;

import java.util.Collection;
import java.util.Comparator;

public class MapTraveler {
    private static final double JUMP_DISTANCE = 100;

    private final HeroAPI hero;
    private final MovementAPI movement;
    private final Collection<Portal> portals;
    private final PortalJumper jumper;
    private GameMap target;
    private boolean done;

    public Portal current;

    public MapTraveler(HeroAPI hero, MovementAPI movement, EntitiesAPI entities, PortalJumper jumper) {
        this.hero = hero;
        this.movement = movement;
        this.portals = entities.getPortals();
        this.jumper = jumper;
    }

    public void setTarget(GameMap target) {
        this.target = target;
        done = false;
    }

    /**
     * True once a tick found the hero on the target map.
     */
    public boolean isDone() {
        return done;
    }

    public void tick() {
        if (target == null) return;
        if (hero.getMap() == target) {
            done = true;
            return;
        }
        current = portals.stream().filter(p -> p.getTargetMap().orElse(null) == target)
                .min(Comparator.comparingDouble(hero::distanceTo)).orElse(null);
        if (current == null) return;
        if (hero.distanceTo(current) > JUMP_DISTANCE) {
            movement.moveTo(current);
            return;
        }
        jumper.jump(current);
        done = hero.getMap() == target;
    }
}
