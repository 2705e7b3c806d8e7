// Stand-in of the bot host: keeps the hero safe. It is safe unless a refresh is on or the hero's
// HP is below half; then it heads for the nearest safety it may run to.
package eu.garvibex.shared.utils;

import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.MovementAPI;

import java.util.Comparator;

public class SafetyFinder {
    private static final double MIN_HP = 0.5;

    private final HeroAPI hero;
    private final MovementAPI movement;
    private final ConfigAPI config;
    private boolean refreshing;

    public SafetyFinder(HeroAPI hero, MovementAPI movement, ConfigAPI config) {
        this.hero = hero;
        this.movement = movement;
        this.config = config;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * True when safe.
     */
    public boolean tick() {
        if (!refreshing && hero.getHealth().hpPercent() >= MIN_HP) return true;
        config.getLegacy().getSafeties(hero.getMap()).stream()
                .filter(s -> s.getRunMode() == SafetyInfo.RunMode.ALWAYS)
                .map(s -> Location.of(s.getX(), s.getY()))
                .min(Comparator.comparingDouble(hero::distanceTo))
                .ifPresent(movement::moveTo);
        return false;
    }
}
