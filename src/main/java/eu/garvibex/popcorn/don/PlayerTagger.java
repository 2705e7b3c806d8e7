/*
 * Assigns up to five configured tags to visible players in the legacy player list on each behavior
 * tick. A player is tagged when the first NPC it attacks is in the tag's NPC filter, or always
 * when that filter is empty, with an optional expiry. When the current map fails the tag's map
 * filter and AUTO_REMOVE is set, that tag is stripped from every stored player instead. The player
 * list is refreshed once per tick if any tag changed.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Pet;
import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.popcorn.don.config.TaggerConfig;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

@Feature(name = "Player tagger", description = "Assign a tag to players under certain conditions")
public class PlayerTagger implements Behavior, Configurable<TaggerConfig> {
    private final ConfigAPI configApi;

    private final HeroAPI hero;
    private final Collection<? extends Ship> players;
    private final Collection<? extends Npc> npcs;

    private TaggerConfig config;

    public PlayerTagger(ConfigAPI configApi, HeroAPI hero, EntitiesAPI entities, AuthAPI auth) {
        if (!Arrays.equals(VerifierChecker.class.getSigners(), getClass().getSigners()))
            throw new SecurityException();

        VerifierChecker.verifyAuthApi(auth);
        if (!auth.requireDonor() || auth.getAuthId() == null) throw new SecurityException();

        this.configApi = configApi;
        this.hero = hero;
        this.players = entities.getPlayers();
        this.npcs = entities.getNpcs();
    }

    @Override
    public void setConfig(ConfigSetting<TaggerConfig> config) {
        this.config = config.getValue();
    }

    @Override
    public void onTickBehavior() {
        // Non-short-circuit | so that every tag gets ticked
        boolean anyUpdates = tickTag(config.TAG1) | tickTag(config.TAG2) | tickTag(config.TAG3)
                | tickTag(config.TAG4) | tickTag(config.TAG5);
        // A single refresh after all five slots avoids refreshing once per changed tag.
        if (anyUpdates) configApi.getLegacy().refreshPlayerList();
    }

    private boolean tickTag(TaggerConfig.TagConfig config) {
        // A null tag leaves that slot unused.
        if (config.TAG == null) return false;
        Map<Integer, ? extends PlayerInfo> infos = configApi.getLegacy().getPlayerInfos();
        boolean updated = false;

        // If filters for map do not match
        if (!config.FILTER_MAPS.isEmpty() && !config.FILTER_MAPS.contains(hero.getMap().getId())) {
            // Should we automatically remove previously set tags?
            if (!config.AUTO_REMOVE) return false;

            // Find all previously set tags, and remove
            for (PlayerInfo player : infos.values()) {
                if (!player.getTags().contains(config.TAG)) continue;
                player.getTags().remove(config.TAG);
                updated = true;
            }

            return updated;
        }

        // Find all players attacking currently mapped NPCs (filtered for configured NPCs)
        for (Ship player : players) {
            if (player instanceof Pet) continue; // Ignore pets

            // Only the first attacked NPC is checked, by simplified name; a player attacking
            // nothing is skipped whenever the filter is non-empty.
            if (!config.FILTER_NPCS.isEmpty() && !npcs.stream().filter(player::isAttacking)
                    .findFirst().map(n -> TaggerConfig.simplifyName(n.getEntityInfo().getUsername()))
                    .map(config.FILTER_NPCS::contains).orElse(false)) {
                continue;
            }

            // Skip players that already have the tag
            PlayerInfo info = configApi.getLegacy().getPlayerInfo(player.getId());
            // A null username marks an unknown player. The name is stored and the tag is then
            // added without checking existing tags.
            if (info.getUsername() == null) {
                // Unknown player, store the username
                info.setUsername(player.getEntityInfo().getUsername());
            } else if (info.getTags().contains(config.TAG)) {
                continue;
            }

            // Set tag
            Instant until = config.EXPIRE_AFTER == 0 ? null
                    : Instant.now().plus(config.EXPIRE_AFTER, ChronoUnit.MINUTES);
            info.getTags().add(config.TAG, until);
            updated = true;
        }

        return updated;
    }

}
