/*
 * Mimesis settings: a start-travel value, a pause flag and a nested group for behaviour after
 * death, which has no configuration key of its own.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Number;
import eu.garvibex.api.config.annotations.Percentage;

@Configuration("config.mimesis")
public class MimesisConfig {
    /**
     * The range is 0 to 300 in steps of 30, and the default of 30 is the first step.
     */
    @Number(min = 0, step = 30, max = 300)
    public int START_TRAVEL = 30;

    public boolean PAUSE_AND_WAIT = true;

    public MimesisAfterDeadConfig AFTER = new MimesisAfterDeadConfig();

    public static class MimesisAfterDeadConfig {
        /**
         * The default 0.80 is a fraction shown as a percentage.
         */
        @Percentage
        public double STAY_INSIDE = 0.80;

        public boolean IGNORE_NPC = false;
        public boolean IGNORE_BOXES = false;
    }
}
