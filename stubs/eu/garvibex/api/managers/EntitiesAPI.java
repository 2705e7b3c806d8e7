// Stand-in of the bot host: the live lists of what the game shows on the hero's map.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.entities.Box;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.game.entities.Ship;

import java.util.ArrayList;
import java.util.List;

public class EntitiesAPI {
    private final ConfigAPI config;
    private final List<Ship> players = new ArrayList<>();
    private final List<Npc> npcs = new ArrayList<>();
    private final List<Box> boxes = new ArrayList<>();
    private final List<Portal> portals = new ArrayList<>();

    public EntitiesAPI(ConfigAPI config) {
        this.config = config;
    }

    public List<Ship> getPlayers() {
        return players;
    }

    public List<Npc> getNpcs() {
        return npcs;
    }

    public List<Box> getBoxes() {
        return boxes;
    }

    public List<Portal> getPortals() {
        return portals;
    }

    /**
     * Shows an NPC with the loot settings of its name.
     */
    public Npc addNpc(String name, double x, double y) {
        Npc npc = new Npc(name, config.getLegacy().getOrCreateNpcInfo(name), x, y);
        npcs.add(npc);
        return npc;
    }
}
