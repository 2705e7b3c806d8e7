// Stand-in of the bot host: a pet ship, listed among the players.
package eu.garvibex.api.game.entities;

public class Pet extends Ship {
    public Pet(String username, double x, double y) {
        super(username, x, y);
    }
}
