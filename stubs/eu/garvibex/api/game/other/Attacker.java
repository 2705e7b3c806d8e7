// Stand-in of the bot host: an entity that can attack.
package eu.garvibex.api.game.other;

public interface Attacker {
    boolean isAttacking(Lockable target);
}
