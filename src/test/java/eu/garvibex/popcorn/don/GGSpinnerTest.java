/*
 * Checks how GGSpinner spends free energy and uridium on galaxy gate parts. Each test sets a
 * gate's parts, runs one bot tick and reads how many parts were gained. load builds a new
 * PluginAPI with a donor, loads the features through Start and gives the spinner a config whose
 * wait times are all zero, so every tick can spin. The tests change fields of that same config
 * object after load, and the next tick acts on the new values.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.game.galaxy.GalaxyInfo;
import eu.garvibex.api.game.galaxy.GateInfo;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.popcorn.don.config.SpinnerConfig;
import eu.garvibex.host.Start;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static eu.garvibex.api.game.galaxy.GalaxyGate.*;
import static org.junit.jupiter.api.Assertions.*;

class GGSpinnerTest {
    BotAPI bot;
    GalaxyInfo info;
    SpinnerConfig config = new SpinnerConfig();

    @BeforeEach
    void load() throws Exception {
        PluginAPI api = new PluginAPI();
        api.requireInstance(AuthAPI.class).setDonor("test");
        StarSystemAPI star = api.requireInstance(StarSystemAPI.class);
        star.getOrCreateMap(229);
        api.requireInstance(HeroAPI.class).setMap(star.getOrCreateMap(1));
        GGSpinner spinner = (GGSpinner) Start.load(api).get(GGSpinner.class);
        spinner.setConfig(new ConfigSetting<>(config));
        config.ENABLED = true;
        // With every wait at zero, one bot tick is enough for a spin to happen.
        config.ADVANCED.WAIT_TIME_DEF = config.ADVANCED.WAIT_TIME_QUICK = 0;
        config.ADVANCED.WAIT_TIME_QUICKER = config.ADVANCED.WAIT_TIME_QUICKEST = 0;
        bot = api.requireInstance(BotAPI.class);
        info = api.requireInstance(GalaxySpinnerAPI.class).getGalaxyInfo();
        // 1000 free energy, an energy cost of 10 and 5000 uridium: each money check passes unless
        // a test lowers one of them.
        info.setFreeEnergy(1000);
        info.setEnergyCost(10);
        info.setUridium(5000);
    }

    /**
     * Sets the gate to current of total parts, runs one tick and returns only the parts gained in
     * that tick.
     */
    int parts(GateInfo g, int current, int total) {
        g.setParts(current, total);
        bot.tick();
        return g.getCurrentParts() - current;
    }

    @Test
    void spinsInBatchesByCompletion() {
        config.QUICKEST_SPIN = 0.1;
        config.QUICKER_SPIN = 0.5;
        config.QUICK_SPIN = 0.9;
        config.GATE = DELTA;
        GateInfo delta = info.getGateInfo(DELTA);
        // 0 of 1000 is below QUICKEST_SPIN (0.1), so the batch is 100 parts, paid with 100 free
        // energy (1000 to 900).
        assertEquals(100, parts(delta, 0, 1000));
        assertEquals(900, info.getFreeEnergy());
        // Now at 100/1000 = 0.1, no longer below 0.1, so the tick gains 10 parts for 10 energy
        // (110 parts, 890 energy).
        bot.tick();
        assertEquals(110, delta.getCurrentParts());
        assertEquals(890, info.getFreeEnergy());
        // 0.5 is not below QUICKER_SPIN but is below QUICK_SPIN, giving 5; at 0.9 nothing is
        // below, giving 1.
        assertEquals(5, parts(delta, 500, 1000));
        assertEquals(1, parts(delta, 900, 1000));
        // ALPHA's completion is the furthest of ALPHA, BETA and GAMMA
        config.GATE = ALPHA;
        info.getGateInfo(BETA).setParts(0, 48);
        info.getGateInfo(GAMMA).setParts(41, 82);
        // ALPHA 0/400 and BETA 0/48 are 0, GAMMA 41/82 is 0.5, so the batch follows 0.5 and is 5
        // parts.
        assertEquals(5, parts(info.getGateInfo(ALPHA), 0, 400));
    }

    /**
     * Each money check on its own blocks a spin when there is no free energy: EE_ONLY, an energy
     * cost above 100 and uridium below 1000.
     */
    @Test
    void moneyConditionsStopUnlessFreeEnergy() {
        GateInfo alpha = info.getGateInfo(ALPHA);
        info.setFreeEnergy(0);
        config.EE_ONLY = true;
        assertEquals(0, parts(alpha, 0, 40));
        config.EE_ONLY = false;
        info.setEnergyCost(101);
        assertEquals(0, parts(alpha, 0, 40));
        info.setEnergyCost(100);
        info.setUridium(999);
        assertEquals(0, parts(alpha, 0, 40));
        info.setUridium(1000);
        // At exactly 100 energy cost and 1000 uridium the spin goes ahead and takes 100 uridium
        // (1000 to 900).
        assertEquals(1, parts(alpha, 0, 40));
        assertEquals(900, info.getUridium());
        // any free energy skips all three
        config.EE_ONLY = true;
        info.setEnergyCost(101);
        info.setUridium(500);
        info.setFreeEnergy(1);
        assertEquals(1, parts(alpha, 0, 40));
        assertEquals(0, info.getFreeEnergy());
    }

    /**
     * A finished BETA (48/48) with ALPHA wanted is placed only once 3 s have passed. Nothing is
     * spun meanwhile, and ALPHA stays off the map.
     */
    @Test
    void placesFinishedBetaForAlphaAfter3s() throws Exception {
        GateInfo beta = info.getGateInfo(BETA);
        beta.setParts(48, 48);
        assertEquals(0, parts(info.getGateInfo(ALPHA), 0, 40));
        assertFalse(beta.isOnMap());
        // A real sleep, because the delay is measured in wall-clock time.
        Thread.sleep(3000);
        bot.tick();
        assertTrue(beta.isOnMap());
        assertFalse(info.getGateInfo(ALPHA).isOnMap());
        assertEquals(1000, info.getFreeEnergy());
    }

    /**
     * After one tick sees ALPHA complete (40/40) and on the map, a new ALPHA at 0/40 gains nothing
     * on the next tick.
     */
    @Test
    void twoOfTwoWaits() {
        GateInfo alpha = info.getGateInfo(ALPHA);
        alpha.setOnMap(true);
        parts(alpha, 40, 40);
        alpha.setOnMap(false);
        assertEquals(0, parts(alpha, 0, 40));
    }
}
