// Stand-in of the bot host: a safe spot of a map and when to run to it.
package eu.garvibex.api.config.types;

public class SafetyInfo {
    private final double x, y;
    private RunMode runMode = RunMode.ALWAYS;

    public SafetyInfo(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public RunMode getRunMode() {
        return runMode;
    }

    public void setRunMode(RunMode runMode) {
        this.runMode = runMode;
    }

    public enum RunMode {
        ALWAYS, NEVER
    }
}
