// Stand-in of the bot host: the game log. Each line posted goes to every registered Listener's
// @EventHandler method that takes a LogMessageEvent.
package eu.garvibex.api.managers;

import eu.garvibex.api.events.EventHandler;
import eu.garvibex.api.events.Listener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameLogAPI {
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void post(String message) {
        LogMessageEvent event = new LogMessageEvent(message);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class)
                        || !Arrays.equals(method.getParameterTypes(), new Class<?>[]{LogMessageEvent.class})) continue;
                try {
                    method.invoke(listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }

    public static class LogMessageEvent {
        private final String message;

        public LogMessageEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
