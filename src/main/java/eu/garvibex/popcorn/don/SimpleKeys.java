/*
 * Presses up to 20 configured keys, each on its own timer, whenever its condition allows. Each
 * tick checks every slot. A slot that fires waits its cooldown in seconds, and a slot whose
 * condition fails is rechecked after `CHECK_EVERY` milliseconds.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.Condition;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.WindowAPI;
import eu.garvibex.popcorn.don.config.KeysConfig;

import java.util.Arrays;

@Feature(name = "Simple keys", description = "Simple yet flexible key configuration")
public class SimpleKeys implements Behavior, Configurable<KeysConfig> {
    private final PluginAPI pluginApi;
    private final WindowAPI windowApi;
    private KeysConfig config;

    public SimpleKeys(PluginAPI pluginApi, WindowAPI windowApi, AuthAPI auth) {
        // Construction fails with `SecurityException` unless the signers match `VerifierChecker`
        // and auth reports a donor with a non-null id.
        if (!Arrays.equals(VerifierChecker.class.getSigners(), this.getClass().getSigners())) throw new SecurityException();
        VerifierChecker.verifyAuthApi(auth);
        if (!auth.requireDonor() || auth.getAuthId() == null) throw new SecurityException();

        this.pluginApi = pluginApi;
        this.windowApi = windowApi;
    }

    @Override
    public void setConfig(ConfigSetting<KeysConfig> config) {
        this.config = config.getValue();
    }

    @Override
    public void onTickBehavior() {
        tickKey(config.KEY1); tickKey(config.KEY2); tickKey(config.KEY3); tickKey(config.KEY4); tickKey(config.KEY5); tickKey(config.KEY6); tickKey(config.KEY7); tickKey(config.KEY8);
        tickKey(config.KEY9); tickKey(config.KEY10); tickKey(config.KEY11); tickKey(config.KEY12); tickKey(config.KEY13); tickKey(config.KEY14); tickKey(config.KEY15); tickKey(config.KEY16);
        tickKey(config.KEY17); tickKey(config.KEY18); tickKey(config.KEY19); tickKey(config.KEY20);
    }

    private void tickKey(KeysConfig.KeyConfig config) {
        // Slots that are disabled, or have no key or no condition, are skipped without touching
        // their timer.
        if (!config.ENABLED || config.KEY == null || config.CONDITION == null) return;
        long now = System.currentTimeMillis();
        long maxNextTick = now + config.COOLDOWN * 1000L + config.CHECK_EVERY;
        // Example: with a cooldown of 5 and `CHECK_EVERY` of 500, the latest valid next tick is
        // now+5500. A stored value beyond now+6500 is pulled back to now+5500.
        if (config.NEXT_TICK > maxNextTick + 1000) config.NEXT_TICK = maxNextTick; //correct next tick in case of weird time change
        if (config.NEXT_TICK > now) return;

        if (config.CONDITION.get(pluginApi) == Condition.Result.ALLOW) {
            // Cooldown is stored in seconds and scaled to milliseconds. A denied check retries
            // sooner, after `CHECK_EVERY`.
            config.NEXT_TICK = now + config.COOLDOWN * 1000L;
            windowApi.keyClick(config.KEY);
        } else {
            config.NEXT_TICK = now + config.CHECK_EVERY;
        }
    }
}
