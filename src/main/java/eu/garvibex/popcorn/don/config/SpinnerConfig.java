/*
 * Spinner settings: an enable flag, limits on spin cost and URI, three quick-spin percentages, a
 * gate picked from GalaxyGateSupplier, and a nested Advanced group of wait times.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.config.annotations.Number;
import eu.garvibex.api.config.annotations.Percentage;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.popcorn.don.utils.GalaxyGateSupplier;

@Configuration("config.spinner")
public class SpinnerConfig {
    public boolean ENABLED = false;

    public boolean EE_ONLY = false;

    /**
     * MAX_SPIN_COST is limited to 0 to 100.
     */
    @Number(min = 0, max = 100)
    public int MAX_SPIN_COST = 100;

    @Number(min = 1000, max = 100000000, step = 10000)
    public int MIN_URI = 1000;

    /**
     * All three quick-spin shares default to 0.
     */
    @Percentage
    public double QUICK_SPIN = 0;

    @Percentage
    public double QUICKER_SPIN = 0;

    @Percentage
    public double QUICKEST_SPIN = 0;

    /**
     * GalaxyGateSupplier leaves out BETA, GAMMA and KRONOS, so the ALPHA choice is the one
     * labelled with Beta and Gamma as well.
     */
    @Dropdown(options = GalaxyGateSupplier.class)
    public GalaxyGate GATE = GalaxyGate.ALPHA;

    public Advanced ADVANCED = new Advanced();

    public static class Advanced {
        /**
         * The minimums rise across the four wait times (50, 100, 150, 200), and so do the defaults
         * (100, 200, 250, 500).
         */
        @Number(min = 50, max = 10000, step = 20)
        public int WAIT_TIME_DEF = 100;

        @Number(min = 100, max = 20000, step = 20)
        public int WAIT_TIME_QUICK = 200;

        @Number(min = 150, max = 25000, step = 20)
        public int WAIT_TIME_QUICKER = 250;

        @Number(min = 200, max = 30000, step = 100)
        public int WAIT_TIME_QUICKEST = 500;

        public boolean LOG_STATUS = false;
    }
}
