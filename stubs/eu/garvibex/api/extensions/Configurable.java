// Stand-in of the bot host: a feature handed its config.
package eu.garvibex.api.extensions;

import eu.garvibex.api.config.ConfigSetting;

public interface Configurable<T> {
    void setConfig(ConfigSetting<T> config);
}
