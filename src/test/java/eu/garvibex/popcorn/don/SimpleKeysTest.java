/*
 * Checks SimpleKeys slots: which ones press their key and how often each slot's condition is
 * asked. asked counts condition calls per index. Slots 3 to 5 share index 2, so a count of 0 there
 * shows none of them was ever asked.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.Condition;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.api.managers.WindowAPI;
import eu.garvibex.host.Start;
import eu.garvibex.popcorn.don.config.KeysConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SimpleKeysTest {
    private final PluginAPI api = new PluginAPI();
    private final KeysConfig config = new KeysConfig();
    private BotAPI bot;
    private List<Character> keys;
    private final int[] asked = new int[3];

    @BeforeEach
    void load() throws Exception {
        api.requireInstance(AuthAPI.class).setDonor("test");
        StarSystemAPI star = api.requireInstance(StarSystemAPI.class);
        star.getOrCreateMap(229);
        api.requireInstance(HeroAPI.class).setMap(star.getOrCreateMap(1));
        ((SimpleKeys) Start.load(api).get(SimpleKeys.class)).setConfig(new ConfigSetting<>(config));
        bot = api.requireInstance(BotAPI.class);
        keys = api.requireInstance(WindowAPI.class).getKeysClicked();
    }

    /**
     * Turns a slot on with the given key, condition result and cooldown, and checks every 50 ms.
     * The condition counts each call in asked[i].
     */
    private void slot(KeysConfig.KeyConfig k, Character key, int i, Condition.Result result, int cooldown) {
        k.ENABLED = true;
        k.KEY = key;
        k.CONDITION = a -> { asked[i]++; return result; };
        k.COOLDOWN = cooldown;
        k.CHECK_EVERY = 50;
    }

    @Test
    void pressesOnlyAllowedKeysOnTheirOwnSchedules() throws Exception {
        // Only KEY2 should press. KEY1 is denied, KEY3 is turned off, KEY4 has no key and KEY5 has
        // no condition.
        slot(config.KEY1, 'a', 0, Condition.Result.DENY, 0);
        slot(config.KEY2, 'b', 1, Condition.Result.ALLOW, 1);
        slot(config.KEY3, 'c', 2, Condition.Result.ALLOW, 0);
        config.KEY3.ENABLED = false;
        slot(config.KEY4, null, 2, Condition.Result.ALLOW, 0);
        slot(config.KEY5, 'e', 2, Condition.Result.ALLOW, 0);
        config.KEY5.CONDITION = null;

        bot.tick();
        assertEquals(List.of('b'), keys);
        // KEY1 is not asked again within 50 ms. KEY2 waits out its 1 second cooldown.
        bot.tick(); // the denied slot waits CHECK_EVERY, the pressed one its cooldown
        assertEquals(1, asked[0]);
        // After 80 ms KEY1 is asked again, while KEY2, still in its cooldown, is not.
        Thread.sleep(80);
        bot.tick();
        assertEquals(List.of('b'), keys);
        assertEquals(2, asked[0]);
        assertEquals(1, asked[1]);
        assertEquals(0, asked[2]);
    }

    /**
     * KEY1's NEXT_TICK an hour ahead is pulled back to 1050 ms after the tick. KEY2's NEXT_TICK at
     * now + 900 stays as it is, and neither key is pressed.
     */
    @Test
    void farNextTickIsPulledBack() throws Exception {
        slot(config.KEY1, 'a', 0, Condition.Result.ALLOW, 1);
        slot(config.KEY2, 'b', 1, Condition.Result.ALLOW, 0);
        long now = System.currentTimeMillis();
        config.KEY1.NEXT_TICK = now + 3_600_000;
        config.KEY2.NEXT_TICK = now + 900; // within a second past the bound: kept
        bot.tick();
        long after = System.currentTimeMillis();
        assertTrue(config.KEY1.NEXT_TICK >= now + 1050 && config.KEY1.NEXT_TICK <= after + 1050);
        assertEquals(now + 900, config.KEY2.NEXT_TICK);
        assertTrue(keys.isEmpty());
    }
}
