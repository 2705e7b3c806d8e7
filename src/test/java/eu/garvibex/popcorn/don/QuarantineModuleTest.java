/*
 * Drives QuarantineModule through every phase from map 1, checking the status prefix each tick. It
 * travels to the portal and presses the cpu key there, then waits near a portal and fights the
 * NPCs. Next it keeps at range from the boss, then collects the box and steps away. A separate
 * test checks the NPC settings the module writes when it loads.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.legacy.Config;
import eu.garvibex.api.config.types.NpcInfo;
import eu.garvibex.api.game.entities.*;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.managers.*;
import eu.garvibex.host.Start;
import eu.garvibex.popcorn.don.config.QuarantineConfig;
import org.junit.jupiter.api.Test;

import java.util.List;

import static eu.garvibex.api.config.types.NpcFlag.*;
import static org.junit.jupiter.api.Assertions.*;

class QuarantineModuleTest {
    /**
     * Names of the kristallon NPC and the boss, as the module matches them.
     */
    static String KRIS = "-=[ Viral Kristallon ]=-", BOSS = "-={ Gygerim Overlord }=-";
    PluginAPI api = new PluginAPI();
    BotAPI bot = api.requireInstance(BotAPI.class);
    HeroAPI hero = api.requireInstance(HeroAPI.class);
    MovementAPI move = api.requireInstance(MovementAPI.class);
    EntitiesAPI ents = api.requireInstance(EntitiesAPI.class);
    Config legacy = api.requireInstance(ConfigAPI.class).getLegacy();
    QuarantineConfig cfg = new QuarantineConfig();
    QuarantineModule qz;

    /**
     * KRIS is set to kill before loading, so the first test can check that the module keeps that
     * setting. The portal at (2000, 0) leads to map 229.
     */
    void load() throws Exception {
        api.requireInstance(AuthAPI.class).setDonor("test");
        StarSystemAPI s = api.requireInstance(StarSystemAPI.class);
        s.getOrCreateMap(229);
        hero.setMap(s.getOrCreateMap(1));
        legacy.getOrCreateNpcInfo(KRIS).setShouldKill(true);
        qz = bot.setModule((QuarantineModule) Start.load(api).get(QuarantineModule.class));
        qz.setConfig(new ConfigSetting<>(cfg));
        ents.getPortals().add(new Portal(s.getById(229), 2000, 0));
    }

    /**
     * Ticks once and checks the status starts with the phase name; the status is shown if it
     * fails.
     */
    void tick(String phase) {
        bot.tick();
        assertTrue(qz.getStatus().startsWith("QZ " + phase + " |"), qz.getStatus());
    }

    /**
     * How far the move destination is from the boss's spot (9500, 3375).
     */
    double fromBoss() {
        return move.getDestination().distanceTo(Location.of(9500, 3375));
    }

    @Test
    void keepsNpcsAlreadySetToKill() throws Exception {
        load();
        NpcInfo k = legacy.getOrCreateNpcInfo(KRIS), b = legacy.getOrCreateNpcInfo(BOSS), g = legacy.getOrCreateNpcInfo("<=< Viral Gygerthrall >=>");
        // The boss gets priority 100, radius 590 and NO_CIRCLE. The thrall is set to kill, with
        // IGNORE_OWNERSHIP and without NO_CIRCLE.
        assertTrue(k.getRadius() == 0 && !k.hasExtraFlag(IGNORE_ATTACKED));
        assertTrue(b.getPriority() == 100 && b.getRadius() == 590 && b.hasExtraFlag(NO_CIRCLE));
        assertTrue(g.getShouldKill() && !g.hasExtraFlag(NO_CIRCLE) && g.hasExtraFlag(IGNORE_OWNERSHIP));
    }

    @Test
    void runsEveryPhaseFromAnotherMap() throws Exception {
        load();
        var keys = api.requireInstance(WindowAPI.class).getKeysClicked();
        // Without INMUNIZER_CPU_KEY the module stays in the traveling phase and asks for it.
        assertEquals("QZ traveling | Set a cpu key in QZ config!", qz.getStatus());
        cfg.INMUNIZER_CPU_KEY = 'q';
        cfg.BOSS_SAFETY_DIFF = 0.01;
        // At 30% HP, PLAY_SAFE keeps the destination at x = 0. At full HP it goes for the portal
        // at 2000.
        hero.getHealth().setHpPercent(0.3);
        tick("traveling"); // PLAY_SAFE holds it
        assertEquals(0, move.getDestination().getX());
        hero.getHealth().setHpPercent(1);
        tick("traveling");
        assertTrue(move.getDestination().getX() == 2000 && keys.isEmpty() && qz.canRefresh());
        hero.setLocation(1000, 0);
        tick("traveling");
        hero.setLocation(2000, 0);
        tick("traveling");
        // The key is pressed only once the hero stands on the portal.
        assertEquals(List.of('q'), keys);

        // The portal now has no target map and is at (600, 3000). Waiting keeps the hero within
        // 375 of (670, 3375).
        ents.getPortals().set(0, new Portal(null, 600, 3000));
        tick("waiting");
        assertTrue(move.getDestination().distanceTo(Location.of(670, 3375)) <= 375);
        ents.getPortals().clear();
        tick("starting");
        Npc boss = ents.addNpc(BOSS, 9500, 3375), k = ents.addNpc(KRIS, 9500, 3375);
        ents.addNpc(KRIS, 9540, 3375);
        hero.setLocation(9500, 3000);
        move.stop(true);
        // Three NPCs close to each other make it keep at least 700 from the boss, then attack a
        // kristallon.
        tick("fighting"); // three NPCs there: steps away
        assertTrue(fromBoss() >= 700);
        tick("fighting");
        assertTrue(hero.isAttacking(k));
        ents.getNpcs().removeIf(n -> n != boss);
        for (int i = 0; i < 10; i++) {
            move.stop(true);
            tick("boss");
            // BOSS_SAFETY_DIFF = 0.01 gives a band of 584.1 to 590 from the boss. move.stop clears
            // the destination so that every tick chooses a new one.
            assertTrue(fromBoss() >= 0.99 * 590 - 1e-6 && fromBoss() <= 590 && hero.isAttacking(boss));
        }
        ents.getNpcs().clear();
        tick("waiting box");
        Box box = new Box("INDOCTRINE_OIL_BOX", 9000, 3000);
        ents.getBoxes().add(box);
        tick("collecting");
        // It collects the box, with refreshing blocked until the box is gone.
        assertTrue(move.getDestination().distanceTo(box) == 0 && !qz.canRefresh());
        ents.getBoxes().clear();
        tick("ending");
        // Ending keeps at least 450 from the boss and allows refresh again.
        assertTrue(fromBoss() >= 450 && qz.canRefresh());
    }
}
