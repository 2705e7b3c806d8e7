/*
 * Follows MimesisGateModule through a whole gate run: waiting or pausing outside by the escort
 * timer and keys, then entering through the portal to map -3. Inside map 430 it guards the
 * freighter, and it leaves by the portal to -2. It also checks when the module counts as inactive,
 * and which settings or conditions make it leave early. Each test gets a fresh PluginAPI with this
 * module set as the bot's module and one key.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.game.entities.*;
import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.managers.*;
import eu.garvibex.host.Start;
import eu.garvibex.popcorn.don.config.MimesisConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalTime;

import static org.junit.jupiter.api.Assertions.*;

class MimesisGateModuleTest {
    PluginAPI api = new PluginAPI();
    StarSystemAPI star = api.requireInstance(StarSystemAPI.class);
    HeroAPI hero = api.requireInstance(HeroAPI.class);
    BotAPI bot = api.requireInstance(BotAPI.class);
    EscortAPI esc = api.requireInstance(EscortAPI.class);
    MovementAPI mv = api.requireInstance(MovementAPI.class);
    EntitiesAPI ents = api.requireInstance(EntitiesAPI.class);
    MimesisConfig c = new MimesisConfig();
    MimesisGateModule m;

    @BeforeEach
    void load() throws Exception {
        api.requireInstance(AuthAPI.class).setDonor("test");
        star.getOrCreateMap(229);
        hero.setMap(star.getOrCreateMap(1));
        m = bot.setModule((MimesisGateModule) Start.load(api).get(MimesisGateModule.class));
        m.setConfig(new ConfigSetting<>(c));
        esc.setKeys(1);
    }

    /**
     * Adds a portal at (8000, 8000) leading to the given map and returns it.
     */
    Portal portal(int map) {
        Portal p = new Portal(star.getOrCreateMap(map), 8000, 8000);
        ents.getPortals().add(p);
        return p;
    }

    /**
     * Ticks once and is true only if the destination is exactly on l.
     */
    boolean goesTo(Locatable l) {
        bot.tick();
        return mv.getDestination().distanceTo(l) == 0;
    }

    @Test
    void waitsPausesStartsEntersGuardsAndLeaves() throws Exception {
        PetAPI pet = api.requireInstance(PetAPI.class);
        // 400 seconds left shows as "06:40" in the status.
        esc.setTime(400);
        c.PAUSE_AND_WAIT = false;
        bot.tick();
        assertEquals("Mimesis gate (06:40) | 1 Keys | Roaming", m.getStatus());
        c.PAUSE_AND_WAIT = true;
        // With PAUSE_AND_WAIT on, the first tick switches the pet off. After about five seconds
        // the module stops the bot and keeps auto start on.
        bot.tick();
        assertFalse(pet.isEnabled());
        Thread.sleep(5050);
        bot.tick();
        bot.tick();
        assertTrue(m.getStoppedStatus().endsWith("auto start: true") && !bot.isRunning());
        bot.setRunning(true); // a user's restart while still inactive pauses again, auto start kept
        bot.tick();
        assertTrue(m.getStoppedStatus().endsWith("auto start: true") && !bot.isRunning());
        // With 10 seconds left it heads for the entry portal to map -3. Reaching the portal's spot
        // moves the hero onto that map.
        esc.setTime(10);
        bot.tick();
        assertTrue(goesTo(portal(-3)));
        hero.setLocation(8000, 8000);
        bot.tick();
        assertSame(star.getOrCreateMap(-3), hero.getMap());

        hero.setMap(star.getOrCreateMap(430));
        ents.getPortals().clear();
        // The freighter is first. "a" is 500 away from it, and "b" is 4000 away though it attacks
        // the freighter.
        Npc fr = ents.addNpc("-={EM Freighter}=-", 3000, 3000);
        Npc near = ents.addNpc("a", 3500, 3000);
        ents.addNpc("b", 7000, 3000).setAttacking(fr); // would be first if within 2000
        bot.tick();
        // It first closes to within 1000 of the freighter. From there it goes to the nearest NPC,
        // and refreshing is not allowed meanwhile.
        assertTrue(mv.getDestination().distanceTo(fr) < 1000);
        hero.setLocation(mv.getDestination().getX(), mv.getDestination().getY());
        assertTrue(goesTo(near));
        assertFalse(m.canRefresh());

        ents.getNpcs().clear();
        // With no NPCs left and the freighter gone, the exit portal to -2 is the destination.
        fr.setValid(false);
        Portal exit = portal(-2);
        bot.tick();
        assertTrue(goesTo(exit));
    }

    @Test
    void inactiveOutsideWithoutKeysOrEarlyWith305sAroundTheHour() {
        // With 200 s on the timer, the module is inactive only when the current minute and second,
        // taken as seconds past the hour, are between 305 and 3595. It is never inactive with 20 s
        // left.
        LocalTime t = LocalTime.now();
        int s = t.getMinute() * 60 + t.getSecond();
        esc.setTime(200);
        assertEquals(s >= 305 && s <= 3595, m.isInactive());
        esc.setTime(20);
        assertFalse(m.isInactive());
        esc.setKeys(0);
        assertTrue(m.isInactive());
        // Without keys it is inactive, except on map 438.
        hero.setMap(star.getOrCreateMap(438));
        assertFalse(m.isInactive());
    }

    /**
     * After the gate it collects a wanted box or fights an NPC before leaving, unless IGNORE_BOXES
     * or IGNORE_NPC is set.
     */
    @Test
    void leavesByIgnoreBoxesIgnoreNpcAndStayInside() {
        hero.setMap(star.getOrCreateMap(430));
        Portal exit = portal(-2);
        api.requireInstance(ConfigAPI.class).getLegacy().getOrCreateBoxInfo("x").setShouldCollect(true);
        Box box = new Box("x", 2000, 2000);
        ents.getBoxes().add(box);
        bot.tick();
        assertTrue(goesTo(box));
        c.AFTER.IGNORE_BOXES = true;
        bot.tick();
        assertTrue(goesTo(exit));

        ents.getBoxes().clear();
        Npc n = ents.addNpc("a", 3000, 3000);
        bot.tick();
        assertTrue(goesTo(n));
        c.AFTER.IGNORE_NPC = true;
        bot.tick();
        assertTrue(goesTo(exit));
        c.AFTER.IGNORE_NPC = false;
        // With IGNORE_NPC off again but HP at 50%, it goes for the exit even though NPC n is still
        // there.
        hero.getHealth().setHpPercent(0.5);
        assertTrue(goesTo(exit));
    }
}
