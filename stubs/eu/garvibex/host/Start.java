// Stand-in of the bot host: its start. It loads the features that the plug-in's plugin.json names,
// then ticks the bot a few times on a small stand-in world and prints each module's status.
package eu.garvibex.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.events.Listener;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.GameLogAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.StarSystemAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Start {
    private static final int TICKS = 3;

    public static void main(String[] args) throws IOException {
        PluginAPI api = new PluginAPI();
        StarSystemAPI star = api.requireInstance(StarSystemAPI.class);
        for (int id : new int[]{1, 229, -2, -3, -5}) star.getOrCreateMap(id);
        api.requireInstance(HeroAPI.class).setMap(star.getOrCreateMap(1));

        Map<Class<?>, Object> features = load(api);
        System.out.println(features.size() + " of the plug-in's features loaded");

        BotAPI bot = api.requireInstance(BotAPI.class);
        for (int i = 0; i < TICKS; i++) bot.tick();
        for (Object feature : features.values()) {
            if (feature instanceof Module) System.out.println(nameOf(feature.getClass()) + ": " + ((Module) feature).getStatus());
        }
    }

    /**
     * Builds each feature of plugin.json through the api, hands a Configurable a new config,
     * registers a Listener for the game log, adds behaviours to the bot and sets the first module.
     * A feature whose construction throws is reported and left out.
     */
    public static Map<Class<?>, Object> load(PluginAPI api) throws IOException {
        BotAPI bot = api.requireInstance(BotAPI.class);
        Map<Class<?>, Object> features = new LinkedHashMap<>();
        for (var name : readManifest().getAsJsonArray("features")) {
            Class<?> type;
            Object feature;
            try {
                type = Class.forName(name.getAsString());
                feature = api.requireInstance(type);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                boolean donor = api.requireInstance(AuthAPI.class).requireDonor();
                System.out.println(nameOf(name.getAsString()) + ": refused, " + cause + (donor ? "" : " (not a donor)"));
                continue;
            }
            if (feature instanceof Configurable) configure((Configurable<?>) feature);
            if (feature instanceof Listener) api.requireInstance(GameLogAPI.class).register((Listener) feature);
            if (feature instanceof Behavior) bot.addBehavior((Behavior) feature);
            if (feature instanceof Module && bot.getModule() == null) bot.setModule((Module) feature);
            features.put(type, feature);
        }
        return features;
    }

    private static JsonObject readManifest() throws IOException {
        try (InputStream in = Start.class.getResourceAsStream("/plugin.json")) {
            if (in == null) throw new IOException("plugin.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Hands the feature a new instance of T, the type argument of its Configurable.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void configure(Configurable feature) {
        for (Type type : feature.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Configurable.class) {
                Class<?> config = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                try {
                    feature.setConfig(new ConfigSetting<>(config.getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String nameOf(String className) {
        try {
            return nameOf(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return className;
        }
    }

    private static String nameOf(Class<?> type) {
        Feature feature = type.getAnnotation(Feature.class);
        return feature != null ? feature.name() : type.getName();
    }
}
