/*
 * Runs a timed gate event on maps 430–438. While the event is inactive, it either keeps farming
 * with the inherited loot and collector pair, or stops the hero and then pauses the bot. Once
 * active, it travels to the entrance map, fights and collects near the freighter NPC, and travels
 * to the exit map when leaving conditions hold. Each tick swaps the loot and collector fields
 * between the normal pair and two inner subclasses, which read the shared FREIGHTER field and the
 * config to limit targets and boxes to the freighter's surroundings. onTickStopped restarts the
 * bot only when this module paused it and the event is active again.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Box;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.game.other.Attacker;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.game.other.Lockable;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.EscortAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.popcorn.don.config.MimesisConfig;
import eu.garvibex.popcorn.don.utils.Time;
import eu.garvibex.shared.modules.CollectorModule;
import eu.garvibex.shared.modules.LootCollectorModule;
import eu.garvibex.shared.modules.LootModule;
import eu.garvibex.shared.utils.MapTraveler;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

@Feature(name = "Mimesis Gate", description = "Jumps in and completes mimesis gate")
public class MimesisGateModule extends LootCollectorModule implements Configurable<MimesisConfig> {
    private static final String FREIGHTER_NAME = "-={EM Freighter}=-";

    /**
     * Exit and entrance maps, fetched or created by the ids -2 and -3.
     */
    private final GameMap MIMESIS_MAP_ENTRANCE, MIMESIS_MAP_EXIT;

    private final BotAPI bot;
    private final EscortAPI escort;
    private final Collection<? extends Npc> npcs;
    private final Collection<? extends Portal> portals;
    private final Collection<? extends Box> boxes;
    private final MapTraveler mapTraveler;

    private final LootModule normalLoot, mimesisLoot;
    private final CollectorModule normalCollect, mimesisCollect;

    /**
     * Freighter found by its username and cached. It is searched again whenever it is null or no
     * longer valid, and both inner modules read it.
     */
    private Npc FREIGHTER;
    private MimesisConfig mimesisConfig;

    /**
     * wasFar keeps the hero returning to the freighter until it is back within 1700. canLeave is
     * set only after a normal tick, so leaving needs shouldLeave to hold on two consecutive ticks.
     */
    private boolean wasFar = false, canLeave = false;

    /**
     * Deadline of the 5 second stop window before auto pausing; it is null when not waiting, and
     * canRefresh permits refreshes while it is set.
     */
    private Long endTime = null;
    /**
     * Marks that this module stopped the bot, so onTickStopped knows it may start it again.
     */
    private boolean AUTO_PAUSED = false;

    public MimesisGateModule(PluginAPI api, BotAPI bot, EscortAPI escort, EntitiesAPI entities, StarSystemAPI star, MapTraveler mapTraveler, AuthAPI auth) {
        super(api);

        if (!Arrays.equals(VerifierChecker.class.getSigners(), getClass().getSigners()))
            throw new SecurityException();

        VerifierChecker.verifyAuthApi(auth);
        if (!auth.requireDonor() || auth.getAuthId() == null) throw new SecurityException();

        this.MIMESIS_MAP_EXIT = star.getOrCreateMap(-2);
        this.MIMESIS_MAP_ENTRANCE = star.getOrCreateMap(-3);

        this.bot = bot;
        this.escort = escort;
        this.npcs = entities.getNpcs();
        this.boxes = entities.getBoxes();
        this.portals = entities.getPortals();
        this.mapTraveler = mapTraveler;
        this.mapTraveler.setTarget(null);

        // Keeps the inherited pair, because onTickModule overwrites the super fields with the gate
        // variants.
        this.normalLoot = super.loot;
        this.normalCollect = super.collector;

        this.mimesisLoot = new MimesisGateLootModule(api);
        this.mimesisCollect = new MimesisCollectorModule(api);
    }

    @Override
    public void setConfig(ConfigSetting<MimesisConfig> mimesisConfig) {
        this.mimesisConfig = mimesisConfig.getValue();
    }

    @Override
    public String getStatus() {
        // The escort time is cast to int, turned into milliseconds by multiplying by 1000, and
        // clamped at zero.
        return "Mimesis gate (" + Time.toString(Math.max(0, (int) escort.getTime() * 1000)) + ") | " + escort.getKeys() + " Keys | " + super.getStatus();
    }

    @Override
    public boolean canRefresh() {
        return (hero.getMap().getId() < 430 || hero.getMap().getId() > 438)
                && (endTime != null || super.canRefresh());
    }

    public String getStoppedStatus() {
        return "Mimesis gate (" + Time.toString(Math.max(0, (int) escort.getTime() * 1000))
                + ") | " + escort.getKeys() + " Keys | auto start: " + AUTO_PAUSED;
    }

    /**
     * Counts seconds past the hour. The first 5:05 and the last 5 seconds form a waiting window in
     * which the travel threshold becomes 305 instead of START_TRAVEL. For example, at minute 3,
     * second 0, seconds = 180, so with keys the event turns active once escort time is at most
     * 305.
     */
    public boolean isInactive() {
        LocalTime lt = LocalTime.now();
        int seconds = lt.getMinute() * 60 + lt.getSecond();
        boolean waitingForPlayers = seconds < 5 * 60 + 5 || seconds > 60 * 60 - 5;

        // Not in gate
        return (hero.getMap().getId() < 430 || hero.getMap().getId() > 438)
                // No keys, or escort time is still more than the travel threshold
                && (escort.getKeys() <= 0 || escort.getTime()
                > (waitingForPlayers ? 5 * 60 + 5 : mimesisConfig.START_TRAVEL));
    }

    @Override
    public void onTickModule() {
        if (isInactive()) {
            if (!mimesisConfig.PAUSE_AND_WAIT) { // Keep farming normally while waiting
                this.loot = normalLoot;
                this.collector = normalCollect;
                super.onTickModule();
            } else if (endTime == null || System.currentTimeMillis() < endTime) {
                if (endTime == null) endTime = System.currentTimeMillis() + 5 * 1000L;
                pet.setEnabled(false);
                movement.stop(true);
            } else { // Pause the bot until the gate becomes active
                AUTO_PAUSED = true;
                bot.setRunning(false);
            }
            return;
        }

        // Clearing the deadline gives the next inactive period a fresh 5 s window.
        endTime = null;
        this.loot = mimesisLoot;
        this.collector = mimesisCollect;

        // Inside mimesis gate map
        if (hero.getMap().getId() >= 430 && hero.getMap().getId() <= 438) {
            if (!portals.isEmpty() && shouldLeave() && canLeave) {
                mapTraveler.setTarget(MIMESIS_MAP_EXIT);
                mapTraveler.tick();
                return;
            }

            // Re-find freighter
            if (FREIGHTER == null || !FREIGHTER.isValid())
                FREIGHTER = npcs.stream()
                        .filter(npc -> npc.getEntityInfo().getUsername().equals(FREIGHTER_NAME))
                        .findFirst().orElse(null);

            if (FREIGHTER != null) {
                // The freighter itself is in npcs, so more than one entry means there are other
                // NPCs present.
                boolean hasNpc = npcs.size() > 1;
                boolean hasBox = boxes.stream().anyMatch(b -> b.distanceTo(FREIGHTER) < 2500);
                boolean stickClose = !hasNpc && !hasBox;
                // Allowed distance from the freighter: 2500 when a box lies near it, 2000 with
                // other NPCs, and 600 when nothing else is around. It is measured from the
                // movement destination, not the hero.
                double maxDist = hasBox ? 2500 : hasNpc ? 2000 : 600;
                double dist = movement.getDestination().distanceTo(FREIGHTER);
                // If far away, move to freighter
                if (dist > maxDist || (stickClose && dist < 100)) movement.moveTo(
                        Location.of(FREIGHTER, FREIGHTER.angleTo(hero) + Math.random() * 0.1 - 0.05 + (hasNpc ? 0 : Math.random() * 6), 350 + 550 * Math.random()));
                // Hysteresis: with maxDist 2000, a distance of 2100 sets wasFar; 1800 keeps it
                // because 1800 > 1700; 1600 clears it.
                wasFar = dist > maxDist || (wasFar && dist > 1700);
                if (stickClose || wasFar) return;
            }

            super.onTickModule();
            canLeave = !portals.isEmpty() && FREIGHTER == null && shouldLeave();
            return;
        }

        // Travel to start map
        mapTraveler.setTarget(MIMESIS_MAP_ENTRANCE);
        mapTraveler.tick();
    }

    /**
     * Leave on low HP, or when NPCs are gone or ignored and there is no current box or boxes are
     * ignored.
     */
    private boolean shouldLeave() {
        return hero.getHealth().hpPercent() < mimesisConfig.AFTER.STAY_INSIDE ||
                ((npcs.isEmpty() || mimesisConfig.AFTER.IGNORE_NPC) &&
                        (collector.currentBox == null || mimesisConfig.AFTER.IGNORE_BOXES));
    }

    public void onTickStopped() {
        // With pausing disabled, a stale auto-pause flag must not restart the bot later.
        if (!mimesisConfig.PAUSE_AND_WAIT) AUTO_PAUSED = false;
        if (AUTO_PAUSED && !isInactive()) {
            AUTO_PAUSED = false;
            bot.setRunning(true);
        }
    }

    private class MimesisCollectorModule extends CollectorModule {

        public MimesisCollectorModule(PluginAPI api) {
            super(api);
        }

        @Override
        protected boolean canCollect(Box box) {
            // With the freighter known and no portals shown, only boxes within 2500 of it count;
            // otherwise boxes count unless IGNORE_BOXES is set.
            return super.canCollect(box) && (FREIGHTER != null && portals.isEmpty() ?
                    box.distanceTo(FREIGHTER) < 2500 : !mimesisConfig.AFTER.IGNORE_BOXES);
        }

    }

    private class MimesisGateLootModule extends LootModule {

        public MimesisGateLootModule(PluginAPI api) {
            super(api);
        }

        /**
         * Higher is better. It subtracts 1000 when the spot is unreachable, the overlap of each
         * threatening non-target NPC's radius with the spot, and 10 per unit beyond 1600 from the
         * freighter. For example, a reachable spot 1700 away with no threats scores -1000.
         */
        protected double score(Locatable loc) {
            double distance = (FREIGHTER == null ? 0 : loc.distanceTo(FREIGHTER));
            return -(movement.canMove(loc) ? 0 : 1000) -
                    npcs.stream()
                            .filter(n -> attack.getTarget() != n)
                            .filter(n -> n.isAttacking(hero) || n.isAiming(hero))
                            .mapToDouble(n -> Math.max(0, n.getInfo().getRadius() - n.distanceTo(loc))).sum()
                    - Math.max(0, (distance - 1600) * 10);
        }

        @Override
        protected double getRadius(Lockable target) {
            // Targets that can fight back but are not attacking the hero use 75% of the normal
            // radius; every other target keeps the full radius.
            return super.getRadius(target) * (!(target instanceof Attacker && !((Attacker) target).isAttacking(hero)) ? 1 : .75);
        }

        /**
         * Returns true unconditionally, so any map is accepted.
         */
        protected boolean checkMap() {
            return true;
        }

        /**
         * A current NPC target that shouldKill rejects is blacklisted for 2000 and dropped from
         * both the attack and the local target.
         */
        protected void ignoreInvalidTarget() {
            Npc target = this.attack.getTargetAs(Npc.class);
            if (FREIGHTER != null && target != null && !shouldKill(target)) {
                target.setBlacklisted(2000);
                this.attack.setTarget(null);
                this.hero.setLocalTarget(null);
            }
        }

        protected Npc closestNpc(Locatable location) {
            Npc target = this.attack.getTargetAs(Npc.class);

            // The current target gets a priority bonus while locally targeted or within 600;
            // hpPercent 0.3 gives 20 - 3 = 17.
            int extraPriority = target == null || (hero.getLocalTarget() != target && hero.distanceTo(target) >= 600)
                    ? 0 : 20 - (int) (target.getHealth().hpPercent() * 10);

            // Lowest adjusted priority wins, then NPCs attacking the freighter, NPCs attacked by
            // others, lower health, and finally nearer ones.
            return this.npcs.stream()
                    .filter(n -> (n == target && hero.isAttacking(target)) || shouldKill(n))
                    .min(Comparator.<Npc>comparingInt(n -> getPriority(n) - (n == target ? extraPriority : 0))
                            .thenComparing(n -> FREIGHTER != null && n.isAttacking(FREIGHTER) ? 0 : 1)
                            .thenComparing(n -> isAttackedByOthers(n) ? 0 : 1)
                            .thenComparing(n -> n.getHealth().hpPercent())
                            .thenComparing(n -> n.distanceTo(location)))
                    .orElse(null);
        }

        protected int getPriority(Npc npc) {
            return npc.getInfo().getPriority();
        }

        protected boolean shouldKill(Npc n) {
            // Near the freighter means within 2000. Without a freighter, kill unless IGNORE_NPC is
            // set; the freighter itself and blacklisted NPCs are never chosen.
            return n != FREIGHTER && !n.isBlacklisted()
                    && (FREIGHTER != null ? n.distanceTo(FREIGHTER) < 2000 : !mimesisConfig.AFTER.IGNORE_NPC);
        }
    }
}
