/*
 * Runs a periodic background task that spins galaxy gates and places a finished gate. Each tick,
 * `onTickBehavior` calls `attemptSpin` unless `pausedUntil` is still in the future. `attemptSpin`
 * refreshes galaxy data and then handles a finished gate first, using `placeTimer` for delayed and
 * retried placement. Only after that does it apply the energy and uridium limits and spin in a
 * batch size chosen from gate completion. Each step reports through `setStatus`, which keeps one
 * shared label that the status popup and the menu entry display. `setConfig` must run before the
 * first tick, because `config` is read without a null check.
 */
package eu.garvibex.popcorn.don;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.InstructionProvider;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.api.game.galaxy.GalaxyInfo;
import eu.garvibex.api.game.galaxy.GateInfo;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.popcorn.don.config.SpinnerConfig;
import eu.garvibex.popcorn.don.utils.GalaxyGateSupplier;
import eu.garvibex.util.Popups;
import eu.garvibex.util.Timer;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

@Feature(name = "GG spinner", description = "Simple, fast & efficient background task to spin galaxy gates")
public class GGSpinner implements Behavior, Configurable<SpinnerConfig>, ExtraMenus, InstructionProvider {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final GalaxySpinnerAPI galaxyManager;
    private SpinnerConfig config;
    private String status;
    private final JLabel label = new JLabel();
    private final JButton beforeConfig = new JButton("Show spinner status");

    /**
     * Epoch millis before which ticks do nothing; -1 means no pause.
     */
    private long pausedUntil = -1;

    /**
     * Drives the delay before placing a finished gate: 3s on first sight, 1s after a failed
     * placement.
     */
    private final Timer placeTimer = Timer.get(3000);

    public GGSpinner(GalaxySpinnerAPI galaxyAPI, AuthAPI api) {
        // Construction fails with SecurityException unless this class and VerifierChecker have the
        // same signers and the auth API reports donor access with a non-null id.
        if (!Arrays.equals(VerifierChecker.class.getSigners(), getClass().getSigners())) throw new SecurityException();
        VerifierChecker.verifyAuthApi(api);
        if (!api.requireDonor() || api.getAuthId() == null) throw new SecurityException();

        this.galaxyManager = galaxyAPI;
        // Shows the placeholder text before any tick runs; config is still null here, so nothing
        // is printed.
        setStatus(null);

        beforeConfig.addActionListener((a) -> this.showStatus());
    }

    @Override
    public void setConfig(ConfigSetting<SpinnerConfig> spinnerConfig) {
        this.config = spinnerConfig.getValue();
    }

    @Override
    public void onTickBehavior() {
        if (!config.ENABLED) {
            setStatus("Disabled in config");
            return;
        }

        if (pausedUntil > System.currentTimeMillis()) return;

        attemptSpin();
    }

    private boolean attemptSpin() {
        Boolean updated = galaxyManager.updateGalaxyInfos(30_000);

        // Only an explicit false aborts the tick; a null result skips both the failure status and
        // the log and goes on with the current galaxy info.
        if (updated != null) {
            if (!updated) {
                setStatus("Failed to update galaxy infos");
                return false;
            }
            if (config.ADVANCED.LOG_STATUS) System.out.println(galaxyManager.getGalaxyInfo());
        }

        GalaxyGate finishedGate = checkGateFinished(config.GATE);
        if (finishedGate != null) {
            GateInfo g = galaxyManager.getGalaxyInfo().getGateInfo(finishedGate);
            // A completed gate that is already on the map is not placed again; the spinner idles
            // for 10s and checks again.
            if (g.isCompleted() && g.isOnMap()) {
                setStatus(GalaxyGateSupplier.toDisplayText(config.GATE) + " is 2/2. Waiting.");
                pausedUntil = System.currentTimeMillis() + 10_000;
                return false;
            }
            // Arms the 3s delay only once per finished gate, so repeated ticks don't keep
            // restarting it.
            if (!placeTimer.isArmed()) {
                setStatus(GalaxyGateSupplier.toDisplayText(config.GATE) + " finished. Placing gate in 3s...");
                placeTimer.activate();
            }

            if (placeTimer.isInactive()) {
                // Success disarms the timer, so a later finished gate starts a fresh 3s delay;
                // failure re-arms it for a 1s retry.
                boolean placed = galaxyManager.placeGate(finishedGate, -1);
                if (placed) {
                    setStatus(GalaxyGateSupplier.toDisplayText(config.GATE) + " finished. Placed gate successfully.");
                    placeTimer.disarm();
                    pausedUntil = System.currentTimeMillis() + 5000;
                } else {
                    setStatus(GalaxyGateSupplier.toDisplayText(config.GATE) + " finished. Failed to place gate, retry in 1s...");
                    placeTimer.activate(1000);
                }
            }

            // A finished gate always blocks spinning this tick, whether or not it was placed.
            return false;
        }

        String status = checkMoneyConditions();
        if (status != null) {
            setStatus(status);
            return false;
        }

        setStatus("Spinning " + GalaxyGateSupplier.toDisplayText(config.GATE) + " (" + getPieces(config.GATE) + ")...\n" +
                "URI: " + galaxyManager.getGalaxyInfo().getUridium() + ", EE: " + galaxyManager.getGalaxyInfo().getFreeEnergy());

        int spins, wait;

        double completion = getCompletion(config.GATE);
        // Tiers are tested from fastest down. For example, if QUICKEST_SPIN is 0.5 and the gate
        // holds 3 of 10 parts (0.3), each call spins 100 times and waits WAIT_TIME_QUICKEST.
        if (config.QUICKEST_SPIN > completion) {
            spins = 100;
            wait = config.ADVANCED.WAIT_TIME_QUICKEST;
        } else if (config.QUICKER_SPIN > completion) {
            spins = 10;
            wait = config.ADVANCED.WAIT_TIME_QUICKER;
        } else if (config.QUICK_SPIN > completion) {
            spins = 5;
            wait = config.ADVANCED.WAIT_TIME_QUICK;
        } else {
            spins = 1;
            wait = config.ADVANCED.WAIT_TIME_DEF;
        }

        boolean spin = this.galaxyManager.spinGate(config.GATE, 1, spins, -1).isPresent();

        // The wait applies whether or not the spin returned a result.
        pausedUntil = System.currentTimeMillis() + wait;
        return spin;
    }


    private void setStatus(String status) {
        if (status == null) status = "No status yet, is the bot running?";

        // The timestamp is added before the duplicate check, so the same message still refreshes
        // the label once the second changes.
        status = LocalTime.now().format(FORMAT) + " " + status;
        if (config != null && config.ADVANCED.LOG_STATUS) System.out.println(status);
        // Multi-line statuses are wrapped in HTML so the JLabel shows the line breaks.
        if (status.contains("\n")) status = "<html>" + status.replace("\n", "<br>") + "</html>";

        if (status.equals(this.status)) return;

        this.status = status;
        label.setText(status);
    }

    private String checkMoneyConditions() {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        // Free extra energy lets spinning go ahead regardless of the cost and uridium limits
        // below; a null return means spinning may continue.
        if (info.getFreeEnergy() > 0) return null;

        if (config.EE_ONLY) return "EE only & no extra energy left";
        if (info.getEnergyCost() > config.MAX_SPIN_COST) return "Spin cost too high";

        if (info.getUridium() < config.MIN_URI) return "Not enough uri";

        return null;
    }

    private GalaxyGate checkGateFinished(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();

        // For ALPHA, a completed BETA or GAMMA also counts as finished, and that gate is returned
        // so it is the one placed.
        if (info.getGateInfo(gate).isCompleted()) return gate;
        if (gate == GalaxyGate.ALPHA && info.getGateInfo(GalaxyGate.BETA).isCompleted()) return GalaxyGate.BETA;
        if (gate == GalaxyGate.ALPHA && info.getGateInfo(GalaxyGate.GAMMA).isCompleted()) return GalaxyGate.GAMMA;

        return null;
    }

    private String getPieces(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        // Builds "current/total" parts; for ALPHA it appends BETA and GAMMA, e.g. "3/10 1/10
        // 0/10".
        String result = info.getGateInfo(gate).getCurrentParts() + "/" + info.getGateInfo(gate).getTotalParts();

        if (gate == GalaxyGate.ALPHA) {
            result += " " + getPieces(GalaxyGate.BETA);
            result += " " + getPieces(GalaxyGate.GAMMA);
        }
        return result;
    }

    @Override
    public JComponent beforeConfig() {
        return this.beforeConfig;
    }

    private double getCompletion(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        // For ALPHA, the highest completion of the three gates is used, so the most advanced one
        // picks the spin tier.
        double completion = (double) info.getGateInfo(gate).getCurrentParts() / info.getGateInfo(gate).getTotalParts();
        if (gate == GalaxyGate.ALPHA) {
            completion = Math.max(completion, getCompletion(GalaxyGate.BETA));
            completion = Math.max(completion, getCompletion(GalaxyGate.GAMMA));
        }
        return completion;
    }

    private void showStatus() {
        // The popup shows the same label that setStatus updates, so an open popup keeps showing
        // the latest status.
        Popups.of("Spinner status", new JOptionPane(label)).showAsync();
    }

    @Override
    public Collection<JComponent> getExtraMenuItems(PluginAPI api) {
        return Arrays.asList(createSeparator("Donor"), create("GG spinner", s -> showStatus()));
    }

}
