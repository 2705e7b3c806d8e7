// Stand-in of the bot host: one config value whose listeners run when it changes.
package eu.garvibex.api.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ConfigSetting<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();
    private T value;

    public ConfigSetting(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        if (value == this.value) return;
        this.value = value;
        listeners.forEach(l -> l.accept(value));
    }

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }
}
