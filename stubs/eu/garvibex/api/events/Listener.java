// Stand-in of the bot host: a feature whose @EventHandler methods get the host's events.
package eu.garvibex.api.events;

public interface Listener {
}
