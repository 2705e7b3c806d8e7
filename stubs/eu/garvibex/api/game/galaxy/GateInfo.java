// Stand-in of the bot host: the parts of one galaxy gate.
package eu.garvibex.api.game.galaxy;

public class GateInfo {
    private int currentParts, totalParts;
    private boolean onMap;

    public int getCurrentParts() {
        return currentParts;
    }

    public int getTotalParts() {
        return totalParts;
    }

    public void setParts(int currentParts, int totalParts) {
        this.currentParts = currentParts;
        this.totalParts = totalParts;
    }

    public boolean isCompleted() {
        return totalParts > 0 && currentParts >= totalParts;
    }

    public boolean isOnMap() {
        return onMap;
    }

    public void setOnMap(boolean onMap) {
        this.onMap = onMap;
    }

    @Override
    public String toString() {
        return currentParts + "/" + totalParts + (onMap ? " on map" : "");
    }
}
