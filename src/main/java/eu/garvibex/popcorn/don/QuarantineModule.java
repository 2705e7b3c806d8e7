/*
 * Drives a hero through the quarantine map as a phase machine layered on the shared loot
 * collector. While off the map, `onTickModule` runs the optional safety check, steers
 * `MapTraveler` toward the map and presses the configured CPU key near the entry portal. On the
 * map, each tick resets the phase from the live portal and NPC lists. It then advances the phase
 * through the `Status` predicates and acts on the result. The NPC lists, box lists and portal
 * lists are live collections shared with the entity manager, so every predicate sees the current
 * tick's state. `setupSettings` writes the kill, priority and flag settings for the map's NPCs
 * into the legacy config once, at construction.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.legacy.Config;
import eu.garvibex.api.config.types.NpcFlag;
import eu.garvibex.api.config.types.NpcInfo;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Box;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Portal;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.api.managers.WindowAPI;
import eu.garvibex.popcorn.don.config.QuarantineConfig;
import eu.garvibex.popcorn.don.utils.MathUtils;
import eu.garvibex.shared.modules.LootCollectorModule;
import eu.garvibex.shared.modules.LootModule;
import eu.garvibex.shared.utils.MapTraveler;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;

@Feature(name = "Quarantine module", description = "Jumps in quarantine zone using immunizer CPU")
public class QuarantineModule extends LootCollectorModule implements eu.garvibex.api.extensions.Module, Configurable<QuarantineConfig> {
    private static final Integer MAP_ID = 229;
    private static final Location START_ZONE = Location.of(670, 3375);
    private static final Location OVERLORD_ZONE = Location.of(9500, 3375);
    private static final String OVERLORD_NAME = "-={ Gygerim Overlord }=-";

    /**
     * Resolved once from `MAP_ID`; every map check compares against this instance by reference.
     */
    private final GameMap QZ_MAP;
    private final WindowAPI window;
    private final ConfigAPI config;
    private final Collection<? extends Npc> npcs;
    private final Collection<? extends Box> boxes;
    private final Collection<? extends Portal> portals;
    private final MapTraveler mapTraveler;
    private final AttackAPI attack;

    /**
     * Holds the config entry returned by `setNpc`, whose radius sets the ring the hero keeps
     * around the boss.
     */
    private NpcInfo OVERLORD_INFO;
    private QuarantineConfig qzConfig;

    /**
     * Timestamp before which the CPU key is not pressed again.
     */
    private long qzInmunizerWait = 0;
    private long sitUntil = 0;
    /**
     * Phases are declared in the order they occur, because advancing always moves to the next
     * ordinal.
     */
    private Status qzStatus = Status.TRAVELING;

    @SuppressWarnings("unused")
    private enum Status {
        /**
         * Each predicate says when the phase is over and the next ordinal applies. For example,
         * `STARTING` ends once NPCs appear, and `FIGHTING` ends when only the overlord is left.
         */
        TRAVELING(module -> module.hero.getMap() == module.QZ_MAP),
        WAITING(module -> module.portals.isEmpty()),
        STARTING(module -> !module.npcs.isEmpty()),
        FIGHTING(module -> module.npcs.size() == 1 && module.npcs.iterator().next().getEntityInfo().getUsername().equals(OVERLORD_NAME)),
        BOSS(module -> module.npcs.isEmpty()),
        WAITING_BOX(module -> !module.boxes.isEmpty()),
        COLLECTING(module -> module.boxes.isEmpty()),
        ENDING(module -> module.hero.getMap() != module.QZ_MAP);

        private final Predicate<QuarantineModule> canAdvance;

        Status(Predicate<QuarantineModule> canAdvance) {
            this.canAdvance = canAdvance;
        }

        @Override
        public String toString() {
            // Turns a name such as `WAITING_BOX` into "waiting box" for the status line.
            return name().toLowerCase().replace("_", " ");
        }
    }

    public QuarantineModule(PluginAPI api, StarSystemAPI star, WindowAPI window, ConfigAPI config, EntitiesAPI entities, MapTraveler traveler, AuthAPI auth) throws StarSystemAPI.MapNotFoundException {
        super(api);
        // Construction fails with `SecurityException` unless this class has the same signers as
        // `VerifierChecker` and auth reports a donor with a non-null id.
        if (!Arrays.equals(VerifierChecker.class.getSigners(), this.getClass().getSigners())) throw new SecurityException();
        VerifierChecker.verifyAuthApi(auth);
        if (!auth.requireDonor() || auth.getAuthId() == null) throw new SecurityException();

        this.QZ_MAP = star.getById(MAP_ID);
        //Force set loot with custom safety logic
        this.loot = new QzLootModule(api);

        this.window = window;
        this.config = config;
        this.npcs = entities.getNpcs();
        this.boxes = entities.getBoxes();
        this.portals = entities.getPortals();
        this.mapTraveler = traveler;
        this.mapTraveler.setTarget(QZ_MAP);

        // The attacker is taken from the replaced loot module, so boss attacks and normal looting
        // share one target.
        this.attack = this.loot.getAttacker();
        this.setupSettings();
    }

    @Override
    public void setConfig(ConfigSetting<QuarantineConfig> qzConfig) {
        this.qzConfig = qzConfig.getValue();
    }

    @Override
    public String getStatus() {
        // Yields, for example, "QZ traveling | Set a cpu key in QZ config!" while travelling with
        // no CPU key set.
        return "QZ " + qzStatus + " | " +
                (qzStatus == Status.TRAVELING && qzConfig.INMUNIZER_CPU_KEY == null ?
                        "Set a cpu key in QZ config!" : super.getStatus());
    }

    @Override
    public boolean canRefresh() {
        // Refresh is allowed only after the map is done, or before arrival if the loot module
        // allows it.
        return this.qzStatus == Status.ENDING || (this.qzStatus == Status.TRAVELING && super.canRefresh());
    }

    //Own logic per QZ phase, super is only called while fighting or collecting boxes
    @Override
    public void onTickModule() {
        if (hero.getMap() != QZ_MAP) {
            qzStatus = Status.TRAVELING;
            // When `tickSafety` reports that it is handling a threat, the tick ends before any
            // travel.
            if (qzConfig.PLAY_SAFE && ((QzLootModule) loot).tickSafety()) return; //Don't go to QZ under safety situation

            // Re-targets the traveler after it finishes, so it keeps heading to the map after a
            // detour.
            if (mapTraveler.isDone()) mapTraveler.setTarget(QZ_MAP);
            mapTraveler.tick();

            //Only use the cpu in case of going to QZ, right next to the portal
            if (mapTraveler.current != null && mapTraveler.current.getTargetMap().orElse(null) == QZ_MAP && mapTraveler.current.distanceTo(hero) < 1500 && System.currentTimeMillis() > qzInmunizerWait) {
                qzInmunizerWait = System.currentTimeMillis() + 10_000;
                window.keyClick(qzConfig.INMUNIZER_CPU_KEY);
            }
            return;
        }

        // Live portals or NPCs reset the phase to `WAITING` or `FIGHTING` (NPCs win), so the phase
        // can move backward. The loop below then moves it forward again.
        if (portals.size() != 0) qzStatus = Status.WAITING;
        if (npcs.size() != 0) qzStatus = Status.FIGHTING;

        //Checks the state and advances it if needed
        while (qzStatus.canAdvance.test(this)) qzStatus = Status.values()[qzStatus.ordinal() + 1];

        switch (qzStatus) {
            case TRAVELING:
                break;
            case WAITING:
                //wait for enemies near the start zone
                if (movement.getDestination().distanceTo(START_ZONE) > 375 || System.currentTimeMillis() > sitUntil) {
                    movement.moveTo(Location.of(START_ZONE, Math.random() * MathUtils.TAU, Math.random() * 375));
                    sitUntil = System.currentTimeMillis() + 10_000 + (int) (Math.random() * 10_000);
                }
                break;
            case STARTING:
                //just move, lol
                if (qzConfig.MOVE_AFTER_START && movement.getDestination().distanceTo(START_ZONE) < 500)
                    movement.moveRandom();
                break;
            case FIGHTING:
                //move away from the overlord zone when several npcs are grouped there
                if (movement.getDestination().distanceTo(OVERLORD_ZONE) < 650 && npcs.stream().filter(npc -> npc.distanceTo(OVERLORD_ZONE) < 50).count() > 2) {
                    movement.moveTo(Location.of(OVERLORD_ZONE, OVERLORD_ZONE.angleTo(hero) + Math.random() * 0.1 - 0.05, 700 + 200 * Math.random()));
                    break;
                }
                //fallthrough
            case WAITING_BOX:
            case COLLECTING:
                //default loot behavior will work for both collecting and fighting
                super.onTickModule();
                break;
            case BOSS:
                // For example, a radius of 590 and a `BOSS_SAFETY_DIFF` of 0.2 give a ring from
                // 472 to 590. A new point in that ring is chosen when the destination leaves it,
                // or after 5 to 15 seconds.
                double maxRadius = OVERLORD_INFO.getRadius();
                double minRadius = maxRadius * (1 - qzConfig.BOSS_SAFETY_DIFF);

                //stay safe distance
                if (movement.getDestination().distanceTo(OVERLORD_ZONE) < minRadius ||
                        movement.getDestination().distanceTo(OVERLORD_ZONE) > maxRadius || System.currentTimeMillis() > sitUntil) {
                    movement.moveTo(Location.of(OVERLORD_ZONE, OVERLORD_ZONE.angleTo(hero) + Math.random() * 0.1 - 0.05,
                            minRadius + (maxRadius - minRadius) * Math.random()));
                    sitUntil = System.currentTimeMillis() + 5_000 + (int) (Math.random() * 10_000);
                }

                //attack the remaining npc
                attack.setTarget(npcs.iterator().next());
                attack.tryLockAndAttack();
                break;
            case ENDING:
                // Dropping the collector's box stops it from steering the hero.
                if (collector != null) collector.currentBox = null; //Clear current box

                //wait for portal to leave QZ near the overlord zone
                if (movement.getDestination().distanceTo(OVERLORD_ZONE) < 450 || System.currentTimeMillis() > sitUntil) {
                    // Circles at 450 to 650 from the overlord zone, choosing a new point every 3
                    // to 8 seconds.
                    movement.moveTo(Location.of(OVERLORD_ZONE, Math.random() * MathUtils.TAU, 450 + Math.random() * 200));
                    sitUntil = System.currentTimeMillis() + 3_000 + (int) (Math.random() * 5_000);
                }
                break;
        }
    }

    private void setupSettings() {
        Config conf = config.getLegacy();

        //pick up indoctrine oil automatically
        conf.getOrCreateBoxInfo("INDOCTRINE_OIL_BOX").setShouldCollect(true);

        //kill every single Overlord
        OVERLORD_INFO = setNpc(conf.getOrCreateNpcInfo(OVERLORD_NAME), 100, true);
        //if there's a plague rocket, kill that too
        setNpc(conf.getOrCreateNpcInfo("-=[ Plague Rocket ]=-"), -17, true);


        //kill the gygers while at it, only if needed
        setNpc(conf.getOrCreateNpcInfo("-=[ Viral Kristallon ]=-"), 0, false);
        setNpc(conf.getOrCreateNpcInfo("<=< Viral Gygerthrall >=>"), 0, false);
    }

    private NpcInfo setNpc(NpcInfo info, int priority, boolean noCircle) {
        //if already set to kill, keep the existing settings
        if (info.getShouldKill()) return info;

        info.setRadius(590); //590 cuz of weird overlord radius
        info.setPriority(priority);
        info.setShouldKill(true);
        if (noCircle) info.setExtraFlag(NpcFlag.NO_CIRCLE, true);
        info.setExtraFlag(NpcFlag.IGNORE_OWNERSHIP, true);
        info.setExtraFlag(NpcFlag.IGNORE_ATTACKED, true);
        return info;
    }

    private static class QzLootModule extends LootModule {
        public QzLootModule(PluginAPI api) {
            super(api);
        }

        private boolean tickSafety() {
            // Marks safety as refreshing while the current time is still within the refresh
            // deadline. Returns true when the safety tick returns false, which the caller treats
            // as "stop this tick".
            this.safety.setRefreshing(System.currentTimeMillis() <= this.refreshing);
            return !this.safety.tick();
        }
    }
}
