/*
 * Drives LabyrinthModule by ticking the bot and reading its status line. The first test follows
 * entry from an outside map, then the module's choice of the nearest held zone, the portal it
 * heads for and the avoided zones, preferred zones and safety run modes it writes. The second
 * feeds Skoll spawn lines through the game log and sets Synk's zone to check which target the
 * module chases. load must run before any tick, because it places the hero and sets the config.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.managers.*;
import eu.garvibex.api.managers.FrozenLabyrinthAPI.*;
import eu.garvibex.host.Start;
import eu.garvibex.popcorn.don.config.LabyrinthConfig;
import org.junit.jupiter.api.Test;

import java.util.EnumSet;
import java.util.List;

import static eu.garvibex.api.config.types.SafetyInfo.RunMode.*;
import static org.junit.jupiter.api.Assertions.*;

class LabyrinthModuleTest {
    PluginAPI api = new PluginAPI();
    StarSystemAPI star = api.requireInstance(StarSystemAPI.class);
    HeroAPI hero = api.requireInstance(HeroAPI.class);
    BotAPI bot = api.requireInstance(BotAPI.class);
    LabyrinthConfig cfg = new LabyrinthConfig();
    LabyrinthModule lab;

    /**
     * The hero's map is set before Start.load, so the module starts out on that map.
     */
    void load(int map) throws Exception {
        api.requireInstance(AuthAPI.class).setDonor("test");
        star.getOrCreateMap(229);
        hero.setMap(star.getOrCreateMap(map));
        lab = (LabyrinthModule) Start.load(api).get(LabyrinthModule.class);
        lab.setConfig(new ConfigSetting<>(cfg));
    }

    /**
     * One bot tick, then the module's status after it.
     */
    String tick() {
        bot.tick();
        return lab.getStatus();
    }

    @Test
    void reachesLabyrinthThenNearestHeldZone() throws Exception {
        load(1);
        var portals = api.requireInstance(EntitiesAPI.class).getPortals();
        // A portal to map -5, which the entrance step should head for.
        portals.add(new Portal(star.getOrCreateMap(-5), 8000, 2000));
        var move = api.requireInstance(MovementAPI.class);
        bot.tick();
        bot.tick(); // the entrance module heads for map -5
        assertEquals(8000, move.getDestination().getX());
        // Map 430 is LabyrinthMaps' first id, so it is NORTH_WEST. Once the hero is there, the
        // labyrinth module takes over from the entrance module.
        var nw = star.getOrCreateMap(430);
        hero.setMap(nw);
        bot.tick();
        assertSame(lab, bot.getModule());

        // nearest held zone is North West TR: take the portal in the TR quarter of the TL zone
        cfg.LAB_MAPS = EnumSet.of(LabMap.NORTH_WEST, LabMap.SOUTH_EAST);
        cfg.ZONES = EnumSet.of(Zone.TOP_RIGHT);
        // (8000, 1000) is the portal the module should pick; the two portals added beside it are
        // there so the choice is not trivial.
        var east = new Portal(null, 8000, 1000);
        portals.addAll(List.of(new Portal(null, 18000, 1000), new Portal(null, 2000, 5000), east));
        var legacy = api.requireInstance(ConfigAPI.class).getLegacy();
        // One safety inside the held zone and one far outside it. The module gives them different
        // run modes.
        SafetyInfo in = new SafetyInfo(1000, 1000), out = new SafetyInfo(20000, 1000);
        legacy.getSafeties(nw).addAll(List.of(in, out));
        bot.tick();
        // Zones show by ordinal (TL 0, TR 1, BL 2, BR 3), so "Zone 1" is TOP_RIGHT.
        assertEquals("Labyrinth | Travelling to North West, Zone 1, next: North West, Zone 1", tick());
        assertTrue(move.getDestination().distanceTo(east) <= 200);
        // The pet is switched off while travelling.
        assertFalse(api.requireInstance(PetAPI.class).isEnabled());
        var avoided = legacy.getAvoidedZone(nw);
        var preferred = legacy.getPreferredZone(nw);
        // Avoided and preferred cells are read on the zone grid as get(x, y). The far edges are
        // avoided, and a cell just inside the held corner is preferred.
        assertFalse(avoided.get(14, 14) || preferred.get(0, 0) || preferred.get(14, 14));
        assertTrue(avoided.get(15, 0) && avoided.get(0, 15) && preferred.get(13, 13));
        assertEquals(List.of(ALWAYS, NEVER), List.of(in.getRunMode(), out.getRunMode()));
        out.setRunMode(ALWAYS);
        bot.tick(); // zones already so are not rewritten
        assertEquals(ALWAYS, out.getRunMode());
    }

    @Test
    void chasesSkollAndSynk() throws Exception {
        load(437);
        hero.setLocation(20000, 13000); // in South, Zone 3
        cfg.CHASE_SKOLL = true;
        // Six spawn lines, each naming a map and zone. Skoll is chased from this list.
        for (String z : "North West, Zone 2;South, Zone 3;East, Zone 1;West, Zone 0;North, Zone 3;East, Zone 2".split(";")) {
            api.requireInstance(GameLogAPI.class).post("Skoll has spawned in the Frozen Labyrinth " + z + ".");
        }
        assertEquals("Labyrinth | Roaming", tick()); // the sixth line dropped the oldest
        // No refresh while a chase is running.
        assertFalse(lab.canRefresh());

        // in the front Skoll zone it aims at, KEEP_SKOLL holds Synk back
        cfg.CHASE_SYNK = cfg.KEEP_SKOLL = true;
        var synk = api.requireInstance(FrozenLabyrinthAPI.class);
        // Synk in East TOP_LEFT, shown as "East, Zone 0" once it is chased.
        synk.setSynkMapZone(LabMap.EAST.z(Zone.TOP_LEFT));
        assertEquals("Labyrinth | Roaming", tick());
        cfg.KEEP_SKOLL = false;
        assertTrue(tick().contains("to East, Zone 0,"));
        // no chase left: it stays in its held zone, not the previous target
        cfg.CHASE_SKOLL = false;
        synk.setSynkMapZone(null);
        assertEquals("Labyrinth | Roaming", tick());
    }
}
