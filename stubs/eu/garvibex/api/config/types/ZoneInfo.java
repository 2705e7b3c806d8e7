// Stand-in of the bot host: a res x res grid of cells over a map, each set or not.
package eu.garvibex.api.config.types;

public class ZoneInfo {
    private final boolean[][] cells;

    public ZoneInfo(int resolution) {
        cells = new boolean[resolution][resolution];
    }

    public int getResolution() {
        return cells.length;
    }

    public boolean get(int x, int y) {
        return cells[x][y];
    }

    /**
     * Sets the cells from x, y up to x2, y2, both exclusive.
     */
    public void set(int x, int y, int x2, int y2, boolean value) {
        for (int i = x; i < x2; i++) {
            for (int j = y; j < y2; j++) cells[i][j] = value;
        }
    }
}
