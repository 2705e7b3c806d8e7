// Stand-in of the bot host: extra flags of an NPC's settings.
package eu.garvibex.api.config.types;

public enum NpcFlag {
    NO_CIRCLE, IGNORE_OWNERSHIP, IGNORE_ATTACKED
}
