// Stand-in of the bot host: the escort event's timer and keys.
package eu.garvibex.api.managers;

public class EscortAPI {
    private double time;
    private int keys;

    /**
     * Seconds until the escort starts.
     */
    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public int getKeys() {
        return keys;
    }

    public void setKeys(int keys) {
        this.keys = keys;
    }
}
