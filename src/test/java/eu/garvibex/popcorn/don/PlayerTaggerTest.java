/*
 * Checks PlayerTagger's tag slots over bot ticks and the two dropdown suppliers of TaggerConfig. A
 * slot tags player ships whose attacked NPC name and map match its filters, gives each tag an
 * expiry and removes tags on maps it no longer covers when AUTO_REMOVE is set. Each tick that
 * changes any tag refreshes the legacy player list once, which the refresh counter shows. player()
 * makes a ship attack a new NPC, and info() reads the legacy PlayerInfo by ship id.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.legacy.Config;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.config.types.PlayerTag;
import eu.garvibex.api.game.entities.Pet;
import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.managers.*;
import eu.garvibex.host.Start;
import eu.garvibex.popcorn.don.config.TaggerConfig;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PlayerTaggerTest {
    PluginAPI api = new PluginAPI();
    Config legacy = api.requireInstance(ConfigAPI.class).getLegacy();
    EntitiesAPI entities = api.requireInstance(EntitiesAPI.class);
    StarSystemAPI star = api.requireInstance(StarSystemAPI.class);
    BotAPI bot = api.requireInstance(BotAPI.class);
    PlayerTag tag = new PlayerTag("t");

    @Test
    void tagsPlayersOnFilteredNpcsExpiresAndAutoRemoves() throws Exception {
        api.requireInstance(AuthAPI.class).setDonor("test");
        star.getOrCreateMap(229);
        api.requireInstance(HeroAPI.class).setMap(star.getOrCreateMap(1));
        TaggerConfig config = new TaggerConfig();
        ((PlayerTagger) Start.load(api).get(PlayerTagger.class)).setConfig(new ConfigSetting<>(config));
        // TAG1 covers map 1 and NPC names matching "Npc *", and its tags expire after 1 minute.
        TaggerConfig.TagConfig slot = config.TAG1;
        config.TAG5.TAG = new PlayerTag("any"); // no filters: every player ship
        slot.TAG = tag;
        slot.FILTER_MAPS.add(1);
        slot.FILTER_NPCS.add("Npc *");
        slot.EXPIRE_AFTER = 1;
        // a attacks Npc12, which matches. b attacks Boss, which does not. The pet attacks Npc3 but
        // is a pet, and c attacks nothing.
        Ship a = player(new Ship("a", 0, 0), "Npc12"), b = player(new Ship("b", 0, 0), "Boss");
        Ship pet = player(new Pet("p", 0, 0), "Npc3"), c = new Ship("c", 0, 0); // c attacks nothing
        entities.getPlayers().add(c);
        bot.tick();
        assertTrue(info(a).getTags().contains(tag));
        assertEquals("a", info(a).getUsername());
        assertFalse(info(b).getTags().contains(tag));
        assertFalse(info(pet).getTags().contains(tag) || info(c).getTags().contains(tag));
        // b still gets TAG5's tag, because TAG5 has no filters.
        assertTrue(info(b).getTags().contains(config.TAG5.TAG));
        assertEquals(1, legacy.getPlayerListRefreshes());
        // EXPIRE_AFTER = 1 gives about 60 seconds until the tag ends.
        long left = Duration.between(Instant.now(), info(a).getTags().getUntil(tag)).toSeconds();
        assertTrue(left > 50 && left <= 60);
        bot.tick(); // already tagged: nothing changes
        assertEquals(1, legacy.getPlayerListRefreshes());

        // An expired tag is tagged again, which costs a second refresh.
        info(a).getTags().add(tag, Instant.now().minusSeconds(1)); // expired
        bot.tick();
        assertTrue(info(a).getTags().contains(tag));
        assertEquals(2, legacy.getPlayerListRefreshes());

        // Hero on map 2, outside TAG1's map filter.
        api.requireInstance(HeroAPI.class).setMap(star.getOrCreateMap(2));
        bot.tick(); // off the map, no AUTO_REMOVE: kept
        assertTrue(info(a).getTags().contains(tag));
        slot.AUTO_REMOVE = true;
        // With AUTO_REMOVE the tag is removed, which is the third refresh.
        bot.tick();
        assertFalse(info(a).getTags().contains(tag));
        assertEquals(3, legacy.getPlayerListRefreshes());
    }

    Ship player(Ship ship, String npc) {
        ship.setAttacking(entities.addNpc(npc, 0, 0));
        entities.getPlayers().add(ship);
        return ship;
    }

    PlayerInfo info(Ship ship) {
        return legacy.getPlayerInfo(ship.getId());
    }

    /**
     * The map dropdown lists 229 and 1 in creation order and leaves out -2. In the NPC dropdown,
     * Npc2 and Npc12 become one "Npc *" entry while Npc1234, A1B2 and Zed stay as they are, in
     * sorted order.
     */
    @Test
    void dropdownsOfferMapsAndSimplifiedNpcNames() {
        star.getOrCreateMap(229);
        star.getOrCreateMap(-2);
        star.getOrCreateMap(1);
        TaggerConfig.LongMapList maps = api.requireInstance(TaggerConfig.LongMapList.class);
        assertEquals(List.of(229, 1), List.copyOf(maps.options()));
        assertEquals("Map 229", maps.getText(229));

        for (String n : List.of("Npc2", "Npc12", "Npc1234", "A1B2", "Zed")) legacy.getOrCreateNpcInfo(n);
        TaggerConfig.NpcNameSupplier npcs = api.requireInstance(TaggerConfig.NpcNameSupplier.class);
        assertEquals(List.of("A1B2", "Npc *", "Npc1234", "Zed"), List.copyOf(npcs.options()));
        // Boss appears at once, so options() is worked out again on each call.
        legacy.getOrCreateNpcInfo("Boss");
        assertEquals(List.of("A1B2", "Boss", "Npc *", "Npc1234", "Zed"), List.copyOf(npcs.options()));
    }
}
