// Stand-in of the bot host: kills NPCs, else collects boxes, else roams the map.
package eu.garvibex.shared.modules;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.I18nAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.api.managers.PetAPI;

public class LootCollectorModule implements Module {
    private static final String KILLING = "Killing NPC", COLLECTING = "Collecting box", ROAMING = "Roaming";

    protected final HeroAPI hero;
    protected final PetAPI pet;
    protected final MovementAPI movement;
    protected final I18nAPI i18n;
    protected LootModule loot;
    protected CollectorModule collector;
    private String status = ROAMING;

    public LootCollectorModule(PluginAPI api) {
        this.hero = api.requireInstance(HeroAPI.class);
        this.pet = api.requireInstance(PetAPI.class);
        this.movement = api.requireInstance(MovementAPI.class);
        this.i18n = api.requireInstance(I18nAPI.class);
        this.loot = new LootModule(api);
        this.collector = new CollectorModule(api);
    }

    @Override
    public void onTickModule() {
        if (loot.findTarget()) {
            status = KILLING;
            loot.attack();
        } else if (collector.findBox()) {
            status = COLLECTING;
            collector.collectBox();
        } else {
            status = ROAMING;
            if (!movement.isMoving()) movement.moveRandom();
        }
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public boolean canRefresh() {
        return status.equals(ROAMING);
    }
}
