package eu.garvibex.popcorn.don.utils;

public class Time {
    /**
     * Minutes and zero-padded seconds, with hours in front when there are any: 305000 gives
     * "05:05" and 3723000 gives "1:02:03".
     */
    public static String toString(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600, minutes = seconds / 60 % 60;
        if (hours > 0) return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
        return String.format("%02d:%02d", minutes, seconds % 60);
    }
}
