// Stand-in of the bot host: picks an NPC to kill and attacks it from a spot on its radius.
package eu.garvibex.shared.modules;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.types.NpcFlag;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.game.other.Lockable;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.shared.utils.SafetyFinder;

import java.util.Collection;
import java.util.Comparator;
import java.util.stream.IntStream;

public class LootModule implements Module {
    protected final HeroAPI hero;
    protected final AttackAPI attack;
    protected final Collection<Npc> npcs;
    protected final SafetyFinder safety;
    /**
     * Epoch millis until which a refresh is in progress.
     */
    protected long refreshing;

    private final MovementAPI drive;
    private final ConfigAPI config;
    private final Collection<Ship> players;

    public LootModule(PluginAPI api) {
        EntitiesAPI entities = api.requireInstance(EntitiesAPI.class);
        this.hero = api.requireInstance(HeroAPI.class);
        this.attack = api.requireInstance(AttackAPI.class);
        this.drive = api.requireInstance(MovementAPI.class);
        this.config = api.requireInstance(ConfigAPI.class);
        this.safety = api.requireInstance(SafetyFinder.class);
        this.npcs = entities.getNpcs();
        this.players = entities.getPlayers();
    }

    public AttackAPI getAttacker() {
        return attack;
    }

    /**
     * Sets this tick's target; true when there is one.
     */
    public boolean findTarget() {
        if (!checkMap()) return false;
        ignoreInvalidTarget();
        Npc target = closestNpc(hero);
        attack.setTarget(target);
        return target != null;
    }

    /**
     * Moves to the best scored of eight spots on the target's radius and attacks it.
     */
    public void attack() {
        Lockable target = attack.getTarget();
        double radius = getRadius(target);
        double angle = target.angleTo(hero);
        drive.moveTo(IntStream.range(0, 8).mapToObj(i -> Location.of(target, angle + i * Math.PI / 4, radius))
                .max(Comparator.comparingDouble(this::score)).orElseThrow());
        attack.tryLockAndAttack();
    }

    @Override
    public void onTickModule() {
        if (findTarget()) attack();
    }

    /**
     * False off the working map, the "general.working_map" setting; with none set, every map works.
     */
    protected boolean checkMap() {
        Integer workingMap = config.<Integer>requireConfig("general.working_map").getValue();
        return workingMap == null || workingMap == hero.getMap().getId();
    }

    protected void ignoreInvalidTarget() {
        Npc target = attack.getTargetAs(Npc.class);
        if (target != null && (!target.isValid() || target.isBlacklisted())) attack.setTarget(null);
    }

    /**
     * NPCs set to kill and not blacklisted, lowest priority first, then nearest. One another
     * player attacks is left alone unless its settings ignore that.
     */
    protected Npc closestNpc(Locatable location) {
        return npcs.stream()
                .filter(n -> n.getInfo().getShouldKill() && !n.isBlacklisted())
                .filter(n -> n.getInfo().hasExtraFlag(NpcFlag.IGNORE_ATTACKED) || !isAttackedByOthers(n))
                .min(Comparator.<Npc>comparingInt(n -> n.getInfo().getPriority()).thenComparingDouble(n -> n.distanceTo(location)))
                .orElse(null);
    }

    protected double getRadius(Lockable target) {
        return target instanceof Npc ? ((Npc) target).getInfo().getRadius() : 0;
    }

    /**
     * Higher is better: the nearest spot the hero can move to.
     */
    protected double score(Locatable location) {
        return (drive.canMove(location) ? 0 : -1_000_000) - hero.distanceTo(location);
    }

    protected boolean isAttackedByOthers(Npc npc) {
        return players.stream().anyMatch(p -> p.isAttacking(npc));
    }
}
