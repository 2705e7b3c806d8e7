/*
 * Quarantine settings: an optional key for the immunizer, two movement and safety toggles, and a
 * boss safety margin.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Percentage;

@Configuration("config.quarantine")
public class QuarantineConfig {
    public Character INMUNIZER_CPU_KEY;
    public boolean MOVE_AFTER_START = true;
    public boolean PLAY_SAFE = true;

    /**
     * The default is 0.05 as a fraction.
     */
    @Percentage
    public double BOSS_SAFETY_DIFF = 0.05;
}
