// Stand-in of the bot host: the one feature that drives the bot.
package eu.garvibex.api.extensions;

public interface Module {
    void onTickModule();

    default boolean canRefresh() {
        return true;
    }

    default String getStatus() {
        return null;
    }

    default String getStoppedStatus() {
        return null;
    }

    default void onTickStopped() {
    }
}
