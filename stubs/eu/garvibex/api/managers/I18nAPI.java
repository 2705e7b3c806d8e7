// Stand-in of the bot host: the host's texts by key.
package eu.garvibex.api.managers;

import java.text.MessageFormat;
import java.util.Map;

public class I18nAPI {
    private final Map<String, String> texts = Map.of(
            "module.map_travel.status.has_next", "Travelling to {0}, next: {1}",
            "module.map_travel.status.no_next", "Travelling to {0}");

    /**
     * The key's text with the arguments filled in; an unknown key gives the key itself.
     */
    public String get(String key, Object... args) {
        return MessageFormat.format(texts.getOrDefault(key, key), args);
    }
}
