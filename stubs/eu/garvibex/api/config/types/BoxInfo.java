// Stand-in of the bot host: the collect setting of one box type.
package eu.garvibex.api.config.types;

public class BoxInfo {
    private boolean shouldCollect;

    public boolean shouldCollect() {
        return shouldCollect;
    }

    public void setShouldCollect(boolean shouldCollect) {
        this.shouldCollect = shouldCollect;
    }
}
