// Stand-in of the bot host: the hero's galaxy gate money and parts.
package eu.garvibex.api.game.galaxy;

import java.util.EnumMap;
import java.util.Map;

public class GalaxyInfo {
    private final Map<GalaxyGate, GateInfo> gates = new EnumMap<>(GalaxyGate.class);
    private long uridium;
    private int freeEnergy, energyCost;

    public GalaxyInfo() {
        for (GalaxyGate gate : GalaxyGate.values()) gates.put(gate, new GateInfo());
    }

    public long getUridium() {
        return uridium;
    }

    public void setUridium(long uridium) {
        this.uridium = uridium;
    }

    public int getFreeEnergy() {
        return freeEnergy;
    }

    public void setFreeEnergy(int freeEnergy) {
        this.freeEnergy = freeEnergy;
    }

    public int getEnergyCost() {
        return energyCost;
    }

    public void setEnergyCost(int energyCost) {
        this.energyCost = energyCost;
    }

    public GateInfo getGateInfo(GalaxyGate gate) {
        return gates.get(gate);
    }

    @Override
    public String toString() {
        return "uridium " + uridium + ", extra energy " + freeEnergy + ", energy cost " + energyCost + ", gates " + gates;
    }
}
