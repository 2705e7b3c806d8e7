// Stand-in of the bot host: a timer that runs out a time after it is activated.
package eu.garvibex.util;

public class Timer {
    private final long time;
    private long endsAt;
    private boolean armed;

    private Timer(long time) {
        this.time = time;
    }

    public static Timer get(long time) {
        return new Timer(time);
    }

    public void activate() {
        activate(time);
    }

    public void activate(long time) {
        endsAt = System.currentTimeMillis() + time;
        armed = true;
    }

    /**
     * Activated and not disarmed since.
     */
    public boolean isArmed() {
        return armed;
    }

    /**
     * Its time has run out, or it never started.
     */
    public boolean isInactive() {
        return System.currentTimeMillis() >= endsAt;
    }

    public void disarm() {
        armed = false;
    }
}
