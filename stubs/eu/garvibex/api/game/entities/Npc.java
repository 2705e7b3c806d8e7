// Stand-in of the bot host: an NPC ship with the loot settings of its name.
package eu.garvibex.api.game.entities;

import eu.garvibex.api.config.types.NpcInfo;
import eu.garvibex.api.game.other.Lockable;

public class Npc extends Ship {
    private final NpcInfo info;
    private Lockable aiming;
    private long blacklistedUntil;

    public Npc(String name, NpcInfo info, double x, double y) {
        super(name, x, y);
        this.info = info;
    }

    public NpcInfo getInfo() {
        return info;
    }

    public boolean isAiming(Lockable target) {
        return aiming != null && aiming == target;
    }

    public void setAiming(Lockable target) {
        this.aiming = target;
    }

    public boolean isBlacklisted() {
        return System.currentTimeMillis() < blacklistedUntil;
    }

    public void setBlacklisted(long millis) {
        blacklistedUntil = System.currentTimeMillis() + millis;
    }
}
