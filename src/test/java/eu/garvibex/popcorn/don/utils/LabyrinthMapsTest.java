/*
 * Walks through LabyrinthMaps on the 6x6 zone grid and checks the Time helper. Row and column come
 * from the map and zone ordinals, so each expected path can be worked out by hand.
 */
package eu.garvibex.popcorn.don.utils;

import eu.garvibex.api.managers.FrozenLabyrinthAPI.LabMap;
import eu.garvibex.api.managers.FrozenLabyrinthAPI.MapZone;
import eu.garvibex.api.managers.FrozenLabyrinthAPI.Zone;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class LabyrinthMapsTest {
    @Test
    void pathGoesEastOrWestFirstThenNorthOrSouth() {
        // from is row 1, column 1 and to is row 3, column 4. The path goes 3 steps east (NORTH BL,
        // NORTH BR, NORTH_EAST BL), then 2 south (EAST TL, EAST BL), 5 hops in all.
        MapZone from = LabMap.NORTH_WEST.z(Zone.BOTTOM_RIGHT), to = LabMap.EAST.z(Zone.BOTTOM_LEFT);
        LabyrinthMaps.Path path = LabyrinthMaps.pathTo(from, to);
        assertEquals(List.of(LabMap.NORTH.z(Zone.BOTTOM_LEFT), LabMap.NORTH.z(Zone.BOTTOM_RIGHT),
                LabMap.NORTH_EAST.z(Zone.BOTTOM_LEFT), LabMap.EAST.z(Zone.TOP_LEFT), to), path.maps);
        assertEquals(Zone.TOP_RIGHT, path.nextPortal);
        assertEquals(5, LabyrinthMaps.distance(from, to));

        LabyrinthMaps.Path back = LabyrinthMaps.pathTo(to, from);
        // The way back starts westward, so the first portal is BOTTOM_LEFT.
        assertEquals(Zone.BOTTOM_LEFT, back.nextPortal);
        assertEquals(from, back.maps.get(back.maps.size() - 1));
        // Same column and a lower row, so it goes north through TOP_LEFT.
        assertEquals(Zone.TOP_LEFT, LabyrinthMaps.pathTo(to, LabMap.NORTH_EAST.z(Zone.BOTTOM_LEFT)).nextPortal);
        // WEST BR is row 3, column 1, straight south of from, so the first portal is BOTTOM_RIGHT.
        assertEquals(Zone.BOTTOM_RIGHT, LabyrinthMaps.pathTo(from, LabMap.WEST.z(Zone.BOTTOM_RIGHT)).nextPortal);
    }

    @Test
    void pathToItselfIsEmpty() {
        // From a zone to itself: no steps, no portal, distance 0.
        MapZone zone = LabMap.CENTER.z(Zone.TOP_LEFT);
        assertEquals(List.of(), LabyrinthMaps.pathTo(zone, zone).maps);
        assertNull(LabyrinthMaps.pathTo(zone, zone).nextPortal);
        assertEquals(0, LabyrinthMaps.distance(zone, zone));
    }

    @Test
    void suppliersNameMapsAndZones() {
        assertEquals("North West", new LabyrinthMaps.LabMapSupplier().getText(LabMap.NORTH_WEST));
        assertEquals(9, new LabyrinthMaps.LabMapSupplier().options().size());
        // Zones show by their short corner names.
        assertEquals("BR", new LabyrinthMaps.ZoneSupplier().getText(Zone.BOTTOM_RIGHT));
    }

    @Test
    void timeShowsHoursOnlyWhenThereAreAny() {
        assertEquals("05:05", Time.toString(305_000));
        assertEquals("1:02:03", Time.toString(3_723_000));
    }
}
