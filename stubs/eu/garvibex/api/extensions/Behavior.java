// Stand-in of the bot host: a feature ticked on every bot tick while running.
package eu.garvibex.api.extensions;

public interface Behavior {
    void onTickBehavior();
}
