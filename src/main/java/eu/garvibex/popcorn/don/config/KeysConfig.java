/*
 * Twenty independent key slots, each a KeyConfig that holds an enable flag, an optional name and
 * key, a cooldown, a check interval and an optional condition. The nested class is the schema for
 * one slot, under its own configuration key.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Number;
import eu.garvibex.api.config.types.Condition;

@Configuration("config.keys")
public class KeysConfig {
    public KeyConfig KEY1 = new KeyConfig(), KEY2 = new KeyConfig(), KEY3 = new KeyConfig(), KEY4 = new KeyConfig(), KEY5 = new KeyConfig(),
            KEY6 = new KeyConfig(), KEY7 = new KeyConfig(), KEY8 = new KeyConfig(), KEY9 = new KeyConfig(), KEY10 = new KeyConfig(),
            KEY11 = new KeyConfig(), KEY12 = new KeyConfig(), KEY13 = new KeyConfig(), KEY14 = new KeyConfig(), KEY15 = new KeyConfig(),
            KEY16 = new KeyConfig(), KEY17 = new KeyConfig(), KEY18 = new KeyConfig(), KEY19 = new KeyConfig(), KEY20 = new KeyConfig();

    @Configuration("config.key_config")
    public static class KeyConfig {
        public boolean ENABLED = false;

        public String NAME;

        public Character KEY = null;

        /**
         * Only an upper bound of 3600 is given; the default is 5.
         */
        @Number(max = 3600)
        public int COOLDOWN = 5;

        /**
         * The range is 50 to 100000, moved in steps of 500.
         */
        @Number(min = 50, max = 100000, step = 500)
        public int CHECK_EVERY = 500;

        public Condition CONDITION = null;

        /**
         * The transient modifier keeps this runtime value out of any serialiser that honours it,
         * and every new instance starts it at 0.
         */
        public transient long NEXT_TICK = 0;
    }
}
