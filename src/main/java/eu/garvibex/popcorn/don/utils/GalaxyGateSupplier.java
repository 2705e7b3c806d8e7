/*
 * Supplies the gate dropdown: a fixed list of GalaxyGate values without BETA, GAMMA and KRONOS,
 * each labelled by toDisplayText.
 */
package eu.garvibex.popcorn.don.utils;

import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class GalaxyGateSupplier implements Dropdown.Options<GalaxyGate> {
    /**
     * Built once when the class loads, and kept in the order of GalaxyGate.values().
     */
    private static final List<GalaxyGate> OPTIONS = Arrays.stream(GalaxyGate.values())
            .filter(gg -> gg != GalaxyGate.BETA && gg != GalaxyGate.GAMMA && gg != GalaxyGate.KRONOS)
            .collect(Collectors.toList());

    /**
     * Null gives "-". Any other gate gives its lower-cased name passed through
     * StringUtils.capitalize. ALPHA also appends the BETA and GAMMA labels after slashes, which
     * covers the gates left out of OPTIONS. The recursion stops after one level because BETA and
     * GAMMA are not ALPHA.
     */
    public static String toDisplayText(GalaxyGate gg) {
        if (gg == null) return "-";
        StringBuilder result = new StringBuilder();
        result.append(StringUtils.capitalize(gg.name().toLowerCase()));
        if (gg == GalaxyGate.ALPHA) {
            result.append("/").append(toDisplayText(GalaxyGate.BETA));
            result.append("/").append(toDisplayText(GalaxyGate.GAMMA));
        }
        return result.toString();
    }

    @Override
    public Collection<GalaxyGate> options() {
        return OPTIONS;
    }

    @Override
    public String getText(GalaxyGate value) {
        return toDisplayText(value);
    }
}
