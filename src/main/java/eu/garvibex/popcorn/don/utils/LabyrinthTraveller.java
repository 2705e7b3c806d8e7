/*
 * Moves the hero through the labyrinth toward a target MapZone, one portal at a time. setTarget
 * arms it and clears the chosen portal, and tick must then be called repeatedly. Each tick does
 * one of three things: it marks the trip done, re-plans the route and picks a portal through
 * LabyrinthMaps and Zones, or drives to the chosen portal and jumps through it. isDone is true
 * once the hero is in the target zone, or when no target is set.
 */
package eu.garvibex.popcorn.don.utils;

import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.FrozenLabyrinthAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.api.managers.PetAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.shared.utils.PortalJumper;

import java.util.Collection;
import java.util.List;

public class LabyrinthTraveller {
    private final HeroAPI hero;
    private final PetAPI pet;
    private final MovementAPI drive;
    private final StarSystemAPI star;
    private final Collection<? extends Portal> portals;
    private final PortalJumper jumper;

    /**
     * The portal count at the last re-plan. A size is never negative, so -1 forces a re-plan on
     * the first tick.
     */
    private int lastPortals = -1;

    public Portal current;
    public List<FrozenLabyrinthAPI.MapZone> next;
    public FrozenLabyrinthAPI.MapZone target;
    /**
     * True on construction and whenever setTarget receives null, so a traveller without a target
     * reads as done.
     */
    private boolean done = true;

    public LabyrinthTraveller(HeroAPI hero, PetAPI pet, MovementAPI drive, StarSystemAPI star,
                              EntitiesAPI entities, PortalJumper jumper) {
        this.hero = hero;
        this.pet = pet;
        this.drive = drive;
        this.star = star;
        this.portals = entities.getPortals();
        this.jumper = jumper;
    }

    public void setTarget(FrozenLabyrinthAPI.MapZone target) {
        this.target = target;
        current = null;
        done = target == null;
    }

    public boolean isDone() {
        return done;
    }

    public void tick() {
        FrozenLabyrinthAPI.MapZone heroZone = LabyrinthMaps.get(hero, star.getCurrentMapBounds());
        if (heroZone == target) {
            done = true;
        } else if (this.current == null || !this.current.isValid() || lastPortals != portals.size() || hero.distanceTo(hero.getLocationInfo().getLast()) > 1000) {
            lastPortals = portals.size();

            LabyrinthMaps.Path path = LabyrinthMaps.pathTo(heroZone, target);
            this.next = path.maps;
            // Takes the first portal that meets three conditions: it has no known target map, it
            // lies in the hero's zone of the whole map, and within that zone it falls in the
            // sub-zone path.nextPortal. If none matches, current stays null and the next tick
            // re-plans again.
            this.current = portals.stream()
                    .filter(p -> !p.getTargetMap().isPresent())
                    .filter(p -> Zones.of(p, star.getCurrentMapBounds()) == heroZone.getZone())
                    .filter(p -> Zones.of(p, heroZone.getZone(), star.getCurrentMapBounds()) == path.nextPortal)
                    .findFirst().orElse(null);

            // This runs on every re-plan, even when the same portal is picked again.
            jumper.reset();
        } else {
            // The pet is disabled while the portal is more than 1500 away; nothing in this class
            // turns it back on.
            if (this.current.distanceTo(hero) > 1500) pet.setEnabled(false);
            hero.setRunMode();

            if (moveToCurrent()) {
                jumper.jump(this.current);
            }
        }
    }

    /**
     * Returns true only when the hero is within leniency of the portal and not moving. Leniency is
     * 200 plus drive's closest distance to the portal, capped at 600, so a closest distance of 100
     * gives 300 and one of 500 gives 600. If the portal's location is known and the current
     * destination is farther than leniency from it, a new destination is set. That destination is
     * at a random angle and up to 200 from the portal, and the method returns false for this tick.
     */
    private boolean moveToCurrent() {
        double leniency = Math.min(200 + drive.getClosestDistance(current), 600);
        if (current.getLocationInfo().isInitialized() &&
                drive.getDestination().distanceTo(current) > leniency) {
            drive.moveTo(Location.of(current, Math.random() * MathUtils.TAU, Math.random() * 200));
            return false;
        }
        return hero.distanceTo(current) <= leniency && !drive.isMoving();
    }
}
