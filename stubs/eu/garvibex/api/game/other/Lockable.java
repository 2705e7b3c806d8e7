// Stand-in of the bot host: an entity that can be targeted.
package eu.garvibex.api.game.other;

public interface Lockable extends Locatable {
}
