// Stand-in of the bot host: the host's older config, per map and per name.
package eu.garvibex.api.config.legacy;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.BoxInfo;
import eu.garvibex.api.config.types.NpcInfo;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.config.types.ZoneInfo;
import eu.garvibex.api.game.other.GameMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {
    private static final int ZONE_RESOLUTION = 30;

    private final Map<Integer, PlayerInfo> players = new HashMap<>();
    private final Map<GameMap, ZoneInfo> avoided = new HashMap<>(), preferred = new HashMap<>();
    private final Map<GameMap, List<SafetyInfo>> safeties = new HashMap<>();
    private final Map<String, BoxInfo> boxes = new HashMap<>();
    private final ConfigSetting<Map<String, NpcInfo>> npcInfos;
    private int playerListRefreshes;

    public Config(ConfigSetting<Map<String, NpcInfo>> npcInfos) {
        this.npcInfos = npcInfos;
    }

    public Map<Integer, PlayerInfo> getPlayerInfos() {
        return players;
    }

    public PlayerInfo getPlayerInfo(int id) {
        return players.computeIfAbsent(id, i -> new PlayerInfo());
    }

    public void refreshPlayerList() {
        playerListRefreshes++;
    }

    public int getPlayerListRefreshes() {
        return playerListRefreshes;
    }

    public ZoneInfo getAvoidedZone(GameMap map) {
        return avoided.computeIfAbsent(map, m -> new ZoneInfo(ZONE_RESOLUTION));
    }

    public ZoneInfo getPreferredZone(GameMap map) {
        return preferred.computeIfAbsent(map, m -> new ZoneInfo(ZONE_RESOLUTION));
    }

    public List<SafetyInfo> getSafeties(GameMap map) {
        return safeties.computeIfAbsent(map, m -> new ArrayList<>());
    }

    public BoxInfo getOrCreateBoxInfo(String type) {
        return boxes.computeIfAbsent(type, t -> new BoxInfo());
    }

    /**
     * A new name changes the "loot.npc_infos" setting, so its listeners run.
     */
    public NpcInfo getOrCreateNpcInfo(String name) {
        NpcInfo info = npcInfos.getValue().get(name);
        if (info != null) return info;
        Map<String, NpcInfo> infos = new HashMap<>(npcInfos.getValue());
        infos.put(name, info = new NpcInfo());
        npcInfos.setValue(infos);
        return info;
    }
}
