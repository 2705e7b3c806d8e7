// Stand-in of the bot host: the bot's module, behaviours, running flag and tick.
package eu.garvibex.api.managers;

import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Module;

import java.util.ArrayList;
import java.util.List;

public class BotAPI {
    private final List<Behavior> behaviors = new ArrayList<>();
    private Module module;
    private boolean running = true;

    public Module getModule() {
        return module;
    }

    public <M extends Module> M setModule(M module) {
        this.module = module;
        return module;
    }

    public void addBehavior(Behavior behavior) {
        behaviors.add(behavior);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void tick() {
        if (!running) {
            if (module != null) module.onTickStopped();
            return;
        }
        if (module != null) module.onTickModule();
        behaviors.forEach(Behavior::onTickBehavior);
    }
}
