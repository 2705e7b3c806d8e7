/*
 * Two toggles for the Plutus experiment, one for progressing it and one for switching maps, and
 * both are on by default.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.annotations.Configuration;

@Configuration("config.plutus")
public class PlutusExperimentConfig {
    public boolean PROGRESS = true;

    public boolean MAP_SWITCHING = true;
}
