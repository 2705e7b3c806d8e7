// Stand-in of the bot host: spins and places galaxy gates from the hero's galaxy info.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.api.game.galaxy.GalaxyInfo;
import eu.garvibex.api.game.galaxy.GateInfo;

import java.util.Optional;

public class GalaxySpinnerAPI {
    private final GalaxyInfo info = new GalaxyInfo();
    private long updatedAt;

    /**
     * Null when the info is newer than expiryTime ms, else true once updated.
     */
    public Boolean updateGalaxyInfos(int expiryTime) {
        long now = System.currentTimeMillis();
        if (now - updatedAt < expiryTime) return null;
        updatedAt = now;
        return true;
    }

    public GalaxyInfo getGalaxyInfo() {
        return info;
    }

    /**
     * Each spin costs one extra energy, or the energy cost in uridium when none is left, and adds
     * one part. Empty when not one spin could be paid.
     */
    public Optional<Integer> spinGate(GalaxyGate gate, int multiplier, int amount, int minWait) {
        GateInfo gateInfo = info.getGateInfo(gate);
        int spins = 0;
        for (; spins < amount; spins++) {
            if (info.getFreeEnergy() > 0) info.setFreeEnergy(info.getFreeEnergy() - 1);
            else if (info.getUridium() >= info.getEnergyCost()) info.setUridium(info.getUridium() - info.getEnergyCost());
            else break;
            gateInfo.setParts(Math.min(gateInfo.getCurrentParts() + 1, gateInfo.getTotalParts()), gateInfo.getTotalParts());
        }
        return spins == 0 ? Optional.empty() : Optional.of(spins);
    }

    /**
     * Places a completed gate that is not on the map yet.
     */
    public boolean placeGate(GalaxyGate gate, int minWait) {
        GateInfo gateInfo = info.getGateInfo(gate);
        if (!gateInfo.isCompleted() || gateInfo.isOnMap()) return false;
        gateInfo.setOnMap(true);
        return true;
    }
}
