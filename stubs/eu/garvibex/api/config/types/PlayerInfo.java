// Stand-in of the bot host: what the host keeps of one player.
package eu.garvibex.api.config.types;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class PlayerInfo {
    private final Tags tags = new Tags();
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Tags getTags() {
        return tags;
    }

    /**
     * Each tag with the instant it expires at; null never expires.
     */
    public static class Tags {
        private final Map<PlayerTag, Instant> until = new HashMap<>();

        public boolean contains(PlayerTag tag) {
            if (!until.containsKey(tag)) return false;
            Instant end = until.get(tag);
            return end == null || end.isAfter(Instant.now());
        }

        public Instant getUntil(PlayerTag tag) {
            return until.get(tag);
        }

        public void add(PlayerTag tag, Instant end) {
            until.put(tag, end);
        }

        public void remove(PlayerTag tag) {
            until.remove(tag);
        }
    }
}
