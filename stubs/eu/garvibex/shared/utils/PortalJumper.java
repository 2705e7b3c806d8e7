// Stand-in of the bot host: jumps through portals. A jump is instant: a portal with a known target
// map puts the hero on it, one without leaves the hero where it is.
package eu.garvibex.shared.utils;

import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.managers.HeroAPI;

public class PortalJumper {
    private final HeroAPI hero;

    public PortalJumper(HeroAPI hero) {
        this.hero = hero;
    }

    /**
     * Instant jumps leave no attempt to forget.
     */
    public void reset() {
    }

    public void jump(Portal portal) {
        portal.getTargetMap().ifPresent(hero::setMap);
    }
}
