// Stand-in of the bot host: a ship, with its name, health and what it attacks.
package eu.garvibex.api.game.entities;

import eu.garvibex.api.game.other.Attacker;
import eu.garvibex.api.game.other.Lockable;

public class Ship extends Entity implements Lockable, Attacker {
    private final EntityInfo entityInfo;
    private final Health health = new Health();
    private Lockable attacking;

    public Ship(String username, double x, double y) {
        super(x, y);
        this.entityInfo = new EntityInfo(username);
    }

    public EntityInfo getEntityInfo() {
        return entityInfo;
    }

    public Health getHealth() {
        return health;
    }

    @Override
    public boolean isAttacking(Lockable target) {
        return attacking != null && attacking == target;
    }

    public void setAttacking(Lockable target) {
        this.attacking = target;
    }

    public static class EntityInfo {
        private final String username;

        public EntityInfo(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class Health {
        private double hpPercent = 1;

        public double hpPercent() {
            return hpPercent;
        }

        public void setHpPercent(double hpPercent) {
            this.hpPercent = hpPercent;
        }
    }
}
