// Stand-in of the bot host: the hero's attack target.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.other.Lockable;

public class AttackAPI {
    private final HeroAPI hero;
    private Lockable target;

    public AttackAPI(HeroAPI hero) {
        this.hero = hero;
    }

    public Lockable getTarget() {
        return target;
    }

    public void setTarget(Lockable target) {
        this.target = target;
    }

    public <T> T getTargetAs(Class<T> type) {
        return type.isInstance(target) ? type.cast(target) : null;
    }

    public void tryLockAndAttack() {
        hero.setLocalTarget(target);
        hero.setAttacking(target);
    }
}
