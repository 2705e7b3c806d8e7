// Stand-in of the bot host: the loot settings of one NPC name.
package eu.garvibex.api.config.types;

import java.util.EnumSet;
import java.util.Set;

public class NpcInfo {
    private final Set<NpcFlag> flags = EnumSet.noneOf(NpcFlag.class);
    private double radius;
    private int priority;
    private boolean shouldKill;

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getShouldKill() {
        return shouldKill;
    }

    public void setShouldKill(boolean shouldKill) {
        this.shouldKill = shouldKill;
    }

    public boolean hasExtraFlag(NpcFlag flag) {
        return flags.contains(flag);
    }

    public void setExtraFlag(NpcFlag flag, boolean value) {
        if (value) flags.add(flag);
        else flags.remove(flag);
    }
}
