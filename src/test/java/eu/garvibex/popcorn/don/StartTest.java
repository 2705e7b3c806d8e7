/*
 * Start.load returns the loaded features keyed by class. It returns none without a donor on
 * AuthAPI. With one, it returns the six features in this order and makes LabyrinthModule the bot's
 * module.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.host.Start;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void withoutDonorEveryFeatureIsRefused() throws Exception {
        PluginAPI api = new PluginAPI();
        api.requireInstance(StarSystemAPI.class).getOrCreateMap(229);
        assertTrue(Start.load(api).isEmpty());
    }

    @Test
    void donorLoadsTheSixFeaturesOfPluginJson() throws Exception {
        PluginAPI api = new PluginAPI();
        api.requireInstance(AuthAPI.class).setDonor("test");
        api.requireInstance(StarSystemAPI.class).getOrCreateMap(229);
        var features = Start.load(api);
        assertEquals(List.of(GGSpinner.class, SimpleKeys.class, PlayerTagger.class, LabyrinthModule.class,
                MimesisGateModule.class, QuarantineModule.class), List.copyOf(features.keySet()));
        assertSame(features.get(LabyrinthModule.class), api.requireInstance(BotAPI.class).getModule());
    }
}
