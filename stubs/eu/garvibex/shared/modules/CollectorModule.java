// Stand-in of the bot host: picks the nearest box to collect and goes for it.
package eu.garvibex.shared.modules;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.game.entities.Box;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.MovementAPI;

import java.util.Collection;
import java.util.Comparator;

public class CollectorModule {
    private final HeroAPI hero;
    private final MovementAPI movement;
    private final ConfigAPI config;
    private final Collection<Box> boxes;

    public Box currentBox;

    public CollectorModule(PluginAPI api) {
        this.hero = api.requireInstance(HeroAPI.class);
        this.movement = api.requireInstance(MovementAPI.class);
        this.config = api.requireInstance(ConfigAPI.class);
        this.boxes = api.requireInstance(EntitiesAPI.class).getBoxes();
    }

    /**
     * Sets the nearest box to collect as currentBox; true when there is one.
     */
    public boolean findBox() {
        currentBox = boxes.stream().filter(Box::isValid).filter(this::canCollect)
                .min(Comparator.comparingDouble(hero::distanceTo)).orElse(null);
        return currentBox != null;
    }

    public void collectBox() {
        movement.moveTo(currentBox);
    }

    protected boolean canCollect(Box box) {
        return config.getLegacy().getOrCreateBoxInfo(box.getTypeName()).shouldCollect();
    }
}
