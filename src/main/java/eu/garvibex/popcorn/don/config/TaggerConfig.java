/*
 * Five tag slots, each pairing a PlayerTag with map and NPC filters, an expiry and an auto-remove
 * flag. The map dropdown lists star-system map ids above zero and labels each by its map name. The
 * NPC dropdown lists the keys of the loot.npc_infos setting after simplifyName, so numbered
 * variants share one entry. That NPC list is rebuilt lazily, only after the setting has changed.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.config.annotations.Number;
import eu.garvibex.api.config.types.PlayerTag;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.StarSystemAPI;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@Configuration("config.tagger")
public class TaggerConfig {
    public TagConfig TAG1 = new TagConfig(), TAG2 = new TagConfig(), TAG3 = new TagConfig(), TAG4 = new TagConfig(), TAG5 = new TagConfig();

    @Configuration("config.tag_config")
    public static class TagConfig {
        public PlayerTag TAG = null;

        /**
         * Stores map ids, not names; the names shown come from LongMapList.getText.
         */
        @Dropdown(options = LongMapList.class, multi = true)
        public Set<Integer> FILTER_MAPS = new HashSet<>();

        @Dropdown(options = NpcNameSupplier.class, multi = true)
        public Set<String> FILTER_NPCS = new HashSet<>();

        /**
         * The range is 0 to 100000 in steps of 30, and the default is 0.
         */
        @Number(min = 0, max = 100000, step = 30)
        public int EXPIRE_AFTER = 0;

        public boolean AUTO_REMOVE = false;
    }

    public static class LongMapList implements Dropdown.Options<Integer> {
        private final List<Integer> allMaps;
        private final StarSystemAPI starSystemAPI;

        /**
         * The id list is collected once here, so maps that appear in the star system later are not
         * listed until a new instance is made.
         */
        public LongMapList(StarSystemAPI starSystemAPI) {
            this.starSystemAPI = starSystemAPI;
            this.allMaps = starSystemAPI.getMaps().stream()
                    .map(GameMap::getId).filter(id -> id > 0) // get real map names
                    .collect(Collectors.toList());
        }

        @Override
        public Collection<Integer> options() {
            return this.allMaps;
        }

        @Override
        public String getText(Integer option) {
            // A null option is shown as the text "null". Any other id is resolved through
            // getOrCreateMap and shown by that map's name.
            return option == null ? "null" : starSystemAPI.getOrCreateMap(option).getName();
        }
    }

    public static class NpcNameSupplier implements Dropdown.Options<String> {
        private final ConfigSetting<Map<String, ?>> npcInfos;
        /**
         * Starts as true so that the first options() call builds the list. The listener set in the
         * constructor raises it again whenever loot.npc_infos changes.
         */
        private boolean dirty = true;
        private List<String> options;

        public NpcNameSupplier(ConfigAPI configAPI) {
            npcInfos = configAPI.requireConfig("loot.npc_infos");
            npcInfos.addListener(val -> dirty = true);
        }

        @Override
        public Collection<String> options() {
            // Rebuilds from the current keys: each is simplified, duplicates are dropped and the
            // rest are sorted. For example, the keys "Drone5" and "Drone12" collapse into a single
            // "Drone *".
            if (dirty) {
                options = npcInfos.getValue().keySet()
                        .stream().map(TaggerConfig::simplifyName).distinct().sorted().collect(Collectors.toList());
                dirty = false;
            }
            return options;
        }
    }

    /**
     * A name made of non-digits followed by one to three trailing digits has those digits replaced
     * by " *", so "Drone12" becomes "Drone *". Names with an earlier digit, or with four or more
     * trailing digits such as "Drone1234", come back unchanged. A null name throws at matches.
     */
    public static String simplifyName(String name) {
        if (!name.matches("^[^\\d]+\\d{1,3}$")) return name;
        return name.replaceAll("\\d{1,3}$", " *");
    }
}
