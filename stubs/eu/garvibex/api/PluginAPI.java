// Stand-in of the bot host: holds one instance of each manager and builds any other class through
// its public constructor, resolving every parameter the same way.
package eu.garvibex.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PluginAPI {
    private static final String MANAGERS = "eu.garvibex.api.managers";

    private final Map<Class<?>, Object> managers = new HashMap<>();

    public <T> T requireInstance(Class<T> type) {
        if (type == PluginAPI.class) return type.cast(this);
        Object manager = managers.get(type);
        if (manager != null) return type.cast(manager);

        Constructor<?> constructor = Arrays.stream(type.getConstructors())
                .max(Comparator.comparingInt(Constructor::getParameterCount))
                .orElseThrow(() -> new IllegalArgumentException("No public constructor in " + type.getName()));
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(this::requireInstance).toArray();
        T instance;
        try {
            instance = type.cast(constructor.newInstance(args));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (type.getPackageName().equals(MANAGERS)) managers.put(type, instance);
        return instance;
    }
}
