// Stand-in of the bot host: a config value that allows or denies an action.
package eu.garvibex.api.config.types;

import eu.garvibex.api.PluginAPI;

public interface Condition {
    Result get(PluginAPI api);

    enum Result {
        ALLOW, DENY
    }
}
