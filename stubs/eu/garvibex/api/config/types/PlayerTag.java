// Stand-in of the bot host: a named tag given to players.
package eu.garvibex.api.config.types;

public class PlayerTag {
    public final String name;

    public PlayerTag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
