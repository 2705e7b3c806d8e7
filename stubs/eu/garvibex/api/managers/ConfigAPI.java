// Stand-in of the bot host: the host's settings by path, and its older config.
package eu.garvibex.api.managers;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.legacy.Config;

import java.util.HashMap;
import java.util.Map;

public class ConfigAPI {
    private final Map<String, ConfigSetting<?>> settings = new HashMap<>();
    private final Config legacy;

    public ConfigAPI() {
        settings.put("loot.npc_infos", new ConfigSetting<>(new HashMap<>()));
        legacy = new Config(requireConfig("loot.npc_infos"));
    }

    public Config getLegacy() {
        return legacy;
    }

    /**
     * A path asked for the first time has no value yet.
     */
    @SuppressWarnings("unchecked")
    public <T> ConfigSetting<T> requireConfig(String path) {
        return (ConfigSetting<T>) settings.computeIfAbsent(path, p -> new ConfigSetting<>(null));
    }
}
