/*
 * Farms the labyrinth maps (ids 430–445) by moving between their zones and then running the
 * inherited kill-and-collect logic in the current zone. Outside that id range, it swaps in a
 * MapModule that travels to the entrance map. Inside, each tick recomputes the hero's zone and
 * restricts avoided and preferred areas and safeties to that zone's corner. It then picks a target
 * zone in this order: the Synk zone, the oldest queued Skoll zone, then the configured zones. A
 * LabyrinthTraveller walks to that target before kill-and-collect resumes. Skoll spawns arrive
 * through game-log events, while the Synk zone is polled from the labyrinth API on every tick.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.config.types.ZoneInfo;
import eu.garvibex.api.events.EventHandler;
import eu.garvibex.api.events.Listener;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Box;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.FrozenLabyrinthAPI;
import eu.garvibex.api.managers.GameLogAPI;
import eu.garvibex.api.managers.StarSystemAPI;
import eu.garvibex.popcorn.don.config.LabyrinthConfig;
import eu.garvibex.popcorn.don.utils.Corner;
import eu.garvibex.popcorn.don.utils.LabyrinthMaps;
import eu.garvibex.popcorn.don.utils.LabyrinthTraveller;
import eu.garvibex.popcorn.don.utils.Zones;
import eu.garvibex.shared.modules.LootCollectorModule;
import eu.garvibex.shared.modules.LootModule;
import eu.garvibex.shared.modules.MapModule;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@Feature(name = "Labyrinth module", description = "Flies to the laberytnh and acts as kill n collect")
public class LabyrinthModule extends LootCollectorModule implements Configurable<LabyrinthConfig>, Listener {
    /**
     * Group 1 captures the map name and group 2 the zone number, both parsed in onLogReceived.
     */
    private static final Pattern SPAWN_SKOLL_PATTERN = Pattern.compile("Skoll has spawned in the Frozen Labyrinth (.*), Zone (.*)\\.");

    private final PluginAPI pluginApi;
    private final ConfigAPI configApi;
    private final StarSystemAPI starApi;
    private final BotAPI botApi;
    private final FrozenLabyrinthAPI labApi;
    private final Collection<? extends Npc> npcs;
    private final Collection<? extends Box> boxes;
    private final LabyrinthTraveller traveller;
    private LabyrinthConfig config;

    private FrozenLabyrinthAPI.MapZone heroZone;
    private FrozenLabyrinthAPI.MapZone travelTo;
    /**
     * Time the hero entered heroZone; used to give a Skoll zone 10s before it is given up.
     */
    private long inZoneSince;

    private static final int LABYRINTH_ENTRANCE = -5;

    private static final int MIN_MAP = 430, MAX_MAP = 445;

    /**
     * Last time a Skoll NPC was seen in the hero's zone; a sighting keeps the zone counted as
     * occupied for 10s.
     */
    private long skollLastSeen;
    private FrozenLabyrinthAPI.MapZone synkZone;
    /**
     * Skoll spawn zones in arrival order, capped at 5 entries by onSkollSpawn.
     */
    private final Queue<FrozenLabyrinthAPI.MapZone> skollZones = new LinkedList<>();

    public LabyrinthModule(PluginAPI pluginApi, AuthAPI auth, ConfigAPI configApi, StarSystemAPI starApi, BotAPI botApi, FrozenLabyrinthAPI labApi, EntitiesAPI entities, LabyrinthTraveller traveller) {
        super(pluginApi);
        if (!Arrays.equals(VerifierChecker.class.getSigners(), getClass().getSigners())) throw new SecurityException();
        VerifierChecker.verifyAuthApi(auth);
        if (!auth.requireDonor() || auth.getAuthId() == null) throw new SecurityException();
        this.pluginApi = pluginApi;
        this.configApi = configApi;
        this.starApi = starApi;
        this.botApi = botApi;
        this.labApi = labApi;
        this.npcs = entities.getNpcs();
        this.boxes = entities.getBoxes();
        this.traveller = traveller;

        // Replaces the inherited looting with a variant whose map check always passes.
        super.loot = new LabyrinthLoot(pluginApi);
    }

    @Override
    public String getStatus() {
        String status = "Labyrinth | ";
        // While travelling, the status shows the traveller's target and its remaining hops instead
        // of the kill-and-collect status.
        if (travelTo == null || travelTo == heroZone) return status + super.getStatus();
        if (traveller.next != null) {
            return status + i18n.get("module.map_travel.status.has_next",
                    traveller.target, traveller.next.stream()
                            .map(FrozenLabyrinthAPI.MapZone::toString).collect(Collectors.joining(", ")));
        } else {
            return status + i18n.get("module.map_travel.status.no_next", traveller.target);
        }
    }

    @Override
    public void setConfig(ConfigSetting<LabyrinthConfig> labyrinthConfig) {
        this.config = labyrinthConfig.getValue();
    }

    @Override
    public boolean canRefresh() {
        // Refresh is blocked while a Synk or Skoll chase is active, so a pending target is not
        // lost.
        if (config.CHASE_SYNK && synkZone != null) return false;
        if (config.CHASE_SKOLL && !skollZones.isEmpty()) return false;
        return super.canRefresh();
    }

    @Override
    public void onTickModule() {
        if (isInLabyrinth()) {
            FrozenLabyrinthAPI.MapZone oldZone = heroZone;
            heroZone = LabyrinthMaps.get(hero, starApi.getCurrentMapBounds());
            // Resetting inZoneSince on every zone change restarts the 10s grace that travelTo
            // gives a Skoll zone.
            if (oldZone != heroZone) inZoneSince = System.currentTimeMillis();

            updateZones();
            updateSynkZone(labApi.getSynkMapZone());
            travelTo = travelTo();
            if (travelTo != null && travelTo != heroZone) {
                // The target is only replaced when it changes, so the traveller keeps its current
                // route between ticks.
                if (traveller.target != travelTo) traveller.setTarget(travelTo);
                traveller.tick();
                // Kill-and-collect runs only once the hero is in the target zone or the traveller
                // reports it is done.
                if (!traveller.isDone()) return;
            }

            super.onTickModule();
            return;
        }

        traveller.setTarget(null);
        ((MapModule) botApi.setModule(new MapModule(pluginApi, false) {
            @Override
            public void onTickModule() {
                if (isInLabyrinth()) goBack();
                else super.onTickModule();
            }
        })).setTarget(starApi.getOrCreateMap(LABYRINTH_ENTRANCE));
    }

    private boolean isSkollOrBoxInMap() {

        // A Skoll NPC in the hero's zone refreshes skollLastSeen; within 10s of the last sighting
        // the zone still counts as occupied, and after that an ICY_BOX in the zone is enough.
        if (npcs.stream().anyMatch(n -> n.getEntityInfo().getUsername().contains("Skoll") && Zones.of(n, starApi.getCurrentMapBounds()) == heroZone.getZone())) {
            skollLastSeen = System.currentTimeMillis();
            return true;
        } else if (System.currentTimeMillis() < skollLastSeen + 10000) {
            return true;
        }
        return boxes.stream().anyMatch(b -> b.getTypeName().contains("ICY_BOX") && Zones.of(b, starApi.getCurrentMapBounds()) == heroZone.getZone());
    }

    private FrozenLabyrinthAPI.MapZone travelTo() {
        boolean killSynk = config.CHASE_SYNK;

        // With KEEP_SKOLL, Synk is ignored while the hero is already in, and heading to, the first
        // queued Skoll zone, so the hero stays on Skoll.
        if (killSynk && config.KEEP_SKOLL && !skollZones.isEmpty() && heroZone == skollZones.peek() && travelTo == skollZones.peek()) {
            killSynk = false;
        }

        if (killSynk && synkZone != null) return synkZone;
        if (config.CHASE_SKOLL && !skollZones.isEmpty()) {
            FrozenLabyrinthAPI.MapZone skollZone = skollZones.peek();

            // The zone is dropped after 10s in it with no Skoll or box, but is still returned this
            // tick; the next zone in the queue becomes the target on the next tick.
            if (heroZone == skollZone && inZoneSince + 10000 < System.currentTimeMillis() && !isSkollOrBoxInMap()) {
                System.out.println("Skoll is gone from " + skollZone + ", removing from queue");
                skollZones.poll();
            }

            return skollZone;
        }

        if (heroZone != null && config.LAB_MAPS.contains(heroZone.getMap()) && config.ZONES.contains(heroZone.getZone())) {
            return heroZone;
        }

        if (travelTo != null && config.LAB_MAPS.contains(travelTo.getMap()) && config.ZONES.contains(travelTo.getZone())) {
            return travelTo;
        }

        // Falls back to the nearest configured map-and-zone pair by LabyrinthMaps.distance; the
        // result is null when LAB_MAPS or ZONES is empty.
        return config.LAB_MAPS.stream()
                .flatMap(m -> config.ZONES.stream().map(m::z))
                .min(Comparator.comparingInt(mz -> LabyrinthMaps.distance(heroZone, mz)))
                .orElse(null);
    }

    @EventHandler
    public void onLogReceived(GameLogAPI.LogMessageEvent ev) {
        String log = ev.getMessage();

        Matcher matcher = SPAWN_SKOLL_PATTERN.matcher(log);
        if (matcher.matches()) {
            // The map name is uppercased with spaces turned into underscores to match a LabMap
            // constant, and the zone number indexes Zone.values() directly, so "Zone 2" gives
            // values()[2].
            onSkollSpawn(FrozenLabyrinthAPI.LabMap.valueOf(matcher.group(1).toUpperCase(Locale.ROOT).replace(' ', '_'))
                    .z(FrozenLabyrinthAPI.Zone.values()[Integer.parseInt(matcher.group(2))]));
        }
    }

    private void updateSynkZone(FrozenLabyrinthAPI.MapZone zone) {
        // Acts only on a change, so each appearance or disappearance is logged once.
        if (zone == synkZone) return;
        synkZone = zone;

        if (synkZone != null) {
            System.out.println("Labyrinth module: Synk spawned in " + zone);
        } else {
            System.out.println("Labyrinth module: Synk respawned or died");
            // Clearing the target makes the traveller take the next target chosen by travelTo.
            traveller.setTarget(null);
        }

    }

    private void onSkollSpawn(FrozenLabyrinthAPI.MapZone zone) {
        skollZones.add(zone);
        // Keeps at most 5 zones by dropping the oldest.
        if (skollZones.size() > 5) skollZones.poll();
        System.out.println("Labyrinth module: Skoll spawned in " + zone);
    }

    private boolean isInLabyrinth() {
        // Both bounds are inclusive.
        return hero.getMap().getId() >= MIN_MAP && hero.getMap().getId() <= MAX_MAP;
    }

    private void updateZones() {
        ZoneInfo avoided = configApi.getLegacy().getAvoidedZone(hero.getMap());
        ZoneInfo preferred = configApi.getLegacy().getPreferredZone(hero.getMap());

        int res = avoided.getResolution();

        Corner c = Corner.ofZone(heroZone.getZone());
        // Zones are already set up when only the hero's corner is left unavoided
        boolean isUpdated = true;
        for (Corner corner : Corner.values()) {
            // Samples one cell per corner. The zones count as set up only when the hero's corner
            // cell is unavoided and every other corner cell is avoided.
            isUpdated &= (c == corner) != avoided.get(corner.getX(res - 1), corner.getY(res - 1));
        }

        if (isUpdated) return;

        // Marks the whole grid avoided, then clears the hero's corner.
        avoided.set(0, 0, res, res, true);
        avoided.set(c.minX(res), c.minY(res), c.maxX(res), c.maxY(res), false);

        preferred.set(0, 0, res, res, false);
        // The preferred area is the hero's corner shrunk by one cell on each side.
        preferred.set(c.minX(res) + 1, c.minY(res) + 1, c.maxX(res) - 1, c.maxY(res) - 1, true);

        for (SafetyInfo safety : configApi.getLegacy().getSafeties(hero.getMap())) {
            // Only safeties inside the hero's corner stay usable (ALWAYS); every other safety on
            // the map is set to NEVER.
            safety.setRunMode(c.isIn(safety.getX(), safety.getY(), starApi.getCurrentMapBounds()) ? SafetyInfo.RunMode.ALWAYS : SafetyInfo.RunMode.NEVER);
        }
    }

    public static class LabyrinthLoot extends LootModule {

        public LabyrinthLoot(PluginAPI api) {
            super(api);
        }

        @Override
        protected boolean checkMap() {
            // Always passes, so looting is not limited by the base class map check.
            return true;
        }
    }
}
