// Stand-in of the bot host: a module that travels to a map, then can hand the bot back to the
// module set before it.
package eu.garvibex.shared.modules;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.shared.utils.MapTraveler;

public class MapModule implements Module {
    private final BotAPI bot;
    private final MapTraveler traveler;
    private final Module back;

    /**
     * The stand-in has no use for the flag.
     */
    public MapModule(PluginAPI api, boolean flag) {
        this.bot = api.requireInstance(BotAPI.class);
        this.traveler = api.requireInstance(MapTraveler.class);
        this.back = bot.getModule();
    }

    public void setTarget(GameMap target) {
        traveler.setTarget(target);
    }

    @Override
    public void onTickModule() {
        traveler.tick();
    }

    public void goBack() {
        bot.setModule(back);
    }
}
