package eu.garvibex.popcorn.don.utils;

import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.game.other.Area;
import eu.garvibex.api.managers.FrozenLabyrinthAPI;
import eu.garvibex.api.managers.FrozenLabyrinthAPI.LabMap;
import eu.garvibex.api.managers.FrozenLabyrinthAPI.MapZone;
import eu.garvibex.api.managers.FrozenLabyrinthAPI.Zone;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The labyrinth's layout. The nine maps stand in a 3x3 grid in their declared order, row by row,
 * and each splits into its 2x2 zones, making a 6x6 grid of zones. Each zone has a portal in each
 * of its sub-quadrants to the neighbouring zone: top left leads north, top right east, bottom
 * right south and bottom left west, none past the grid's edge.
 */
public class LabyrinthMaps {
    private static final int FIRST_MAP_ID = 430;

    public static MapZone get(HeroAPI hero, Area.Rectangle bounds) {
        return LabMap.values()[hero.getMap().getId() - FIRST_MAP_ID].z(Zones.of(hero, bounds));
    }

    private static int row(MapZone zone) {
        return zone.getMap().ordinal() / 3 * 2 + zone.getZone().ordinal() / 2;
    }

    private static int column(MapZone zone) {
        return zone.getMap().ordinal() % 3 * 2 + zone.getZone().ordinal() % 2;
    }

    private static MapZone at(int row, int column) {
        return LabMap.values()[row / 2 * 3 + column / 2].z(Zone.values()[row % 2 * 2 + column % 2]);
    }

    /**
     * Going east or west first, then north or south.
     */
    public static Path pathTo(MapZone from, MapZone to) {
        List<MapZone> maps = new ArrayList<>();
        int row = row(from), column = column(from);
        while (column != column(to)) maps.add(at(row, column += Integer.signum(column(to) - column)));
        while (row != row(to)) maps.add(at(row += Integer.signum(row(to) - row), column));

        Zone nextPortal = null;
        if (column(to) > column(from)) nextPortal = Zone.TOP_RIGHT;
        else if (column(to) < column(from)) nextPortal = Zone.BOTTOM_LEFT;
        else if (row(to) < row(from)) nextPortal = Zone.TOP_LEFT;
        else if (row(to) > row(from)) nextPortal = Zone.BOTTOM_RIGHT;
        return new Path(maps, nextPortal);
    }

    /**
     * The number of portal hops between the two zones.
     */
    public static int distance(MapZone a, MapZone b) {
        return Math.abs(row(a) - row(b)) + Math.abs(column(a) - column(b));
    }

    public static class Path {
        /**
         * The zones after the start, up to and including the target.
         */
        public final List<MapZone> maps;
        /**
         * The sub-quadrant of the start holding the first portal to take; null when already there.
         */
        public final Zone nextPortal;

        public Path(List<MapZone> maps, Zone nextPortal) {
            this.maps = maps;
            this.nextPortal = nextPortal;
        }
    }

    public static class LabMapSupplier implements Dropdown.Options<LabMap> {
        @Override
        public Collection<LabMap> options() {
            return Arrays.asList(LabMap.values());
        }

        /**
         * The map's readable name, e.g. "North West".
         */
        @Override
        public String getText(LabMap map) {
            return Arrays.stream(map.name().split("_"))
                    .map(w -> StringUtils.capitalize(w.toLowerCase(Locale.ROOT)))
                    .collect(Collectors.joining(" "));
        }
    }

    public static class ZoneSupplier implements Dropdown.Options<Zone> {
        @Override
        public Collection<Zone> options() {
            return Arrays.asList(Zone.values());
        }

        @Override
        public String getText(Zone zone) {
            return Corner.ofZone(zone).tinyName;
        }
    }
}
