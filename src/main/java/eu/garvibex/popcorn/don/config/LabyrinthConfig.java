/*
 * Labyrinth settings: three chase and keep toggles, plus multi-select sets of maps and zones whose
 * dropdown choices come from suppliers in LabyrinthMaps.
 */
package eu.garvibex.popcorn.don.config;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.managers.FrozenLabyrinthAPI;
import eu.garvibex.popcorn.don.utils.LabyrinthMaps;

import java.util.EnumSet;

@Configuration("config.lab")
public class LabyrinthConfig {
    public boolean CHASE_SYNK = false;
    public boolean CHASE_SKOLL = false;
    public boolean KEEP_SKOLL = false;

    /**
     * Starts with every LabMap selected, so an untouched config allows all maps. EnumSet keeps the
     * selection in enum order.
     */
    @Dropdown(options = LabyrinthMaps.LabMapSupplier.class, multi = true)
    public EnumSet<FrozenLabyrinthAPI.LabMap> LAB_MAPS = EnumSet.allOf(FrozenLabyrinthAPI.LabMap.class);

    @Dropdown(options = LabyrinthMaps.ZoneSupplier.class, multi = true)
    public EnumSet<FrozenLabyrinthAPI.Zone> ZONES = EnumSet.allOf(FrozenLabyrinthAPI.Zone.class);
}
